/*
 * Declares battle actions that report a name and turn a Vector of targets into command text.
 */
package cn.jalvotia.robber;

import java.util.Vector;

/**
 * 战斗指令：a battle action the client can send, such as a player skill or a deputy skill.
 */
public interface BattleCommand {

	/**
	 * The command text for this action against the given targets (CharacterStats).
	 */
	String describe(Vector targets);

	String getName();
}
