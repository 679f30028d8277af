/*
 * A no-argument action passed around to be run on demand.
 */
package cn.jalvotia.robber;

public interface Callback {
	void execute();
}
