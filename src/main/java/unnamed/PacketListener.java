/*
 * Declares one callback per kind of decoded message: plain and error texts, menus and choices,
 * login and quit confirmation, battle start and round ends, experience gains and session end. An
 * implementer must supply every method, even ones it leaves empty.
 */
package unnamed;

import java.util.Vector;

/**
 * What PacketParser decodes from each batch of messages. Every method returns void, so
 * implementers only receive updates and return nothing.
 */
public interface PacketListener {

    public void showMessage(String message);

    public void showError(String error);

    public void setOptions(String[] options);

    public void setTicket(String ticket);

    public void setText(String text);

    public void confirmLogin();

    public void showHint(String hint);

    public void setKillCycle(int seconds);

    public void endFight();

    public void startBattle(Event event);

    /**
     * auto is a Boolean object, not a boolean, so it can be passed as null.
     */
    public void endRound(Vector ranges, Boolean auto, boolean fightEnded);

    public void confirmQuit();

    public void setModel(LogEntry entry);

    public void setChoices(String title, String[] choices);

    /**
     * own and deputy are given as two separate amounts.
     */
    public void addExperience(int own, int deputy);

    public void showDetail(String detail);

    public void endSession();

    public void setNamedText(int id, String text);

    public void refresh();
}
