/*
 * Gives PacketListener implementations empty defaults, so a subclass overrides only the callbacks
 * it needs; the only shared logic is applying the round's auto flag to the current battle.
 */
package unnamed;

import java.util.Vector;

public abstract class CallbackAdapter implements PacketListener {
    /**
     * Set by startBattle and read by endRound; null until a battle starts.
     */
    protected Event battle = null;

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showError(String error) {
    }

    /**
     * Final and empty, so no subclass can react to options.
     */
    @Override
    public final void setOptions(String[] options) {
    }

    @Override
    public void setTicket(String ticket) {
    }

    @Override
    public void setText(String text) {
    }

    @Override
    public void confirmLogin() {
    }

    @Override
    public void showHint(String hint) {
    }

    @Override
    public void setKillCycle(int seconds) {
    }

    @Override
    public void endFight() {
    }

    @Override
    public void startBattle(Event event) {
        this.battle = event;
    }

    @Override
    public void endRound(Vector ranges, Boolean auto, boolean fightEnded) {
        // A null auto leaves the battle's setting unchanged, and rounds before any startBattle are
        // ignored.
        if (this.battle != null && auto != null) {
            this.battle.setAuto(auto.booleanValue());
        }
    }

    @Override
    public void confirmQuit() {
    }

    @Override
    public final void setModel(LogEntry entry) {
    }

    @Override
    public void setChoices(String title, String[] choices) {
    }

    @Override
    public void addExperience(int own, int deputy) {
    }

    @Override
    public void showDetail(String detail) {
    }

    @Override
    public void endSession() {
    }

    @Override
    public void setNamedText(int id, String text) {
    }

    @Override
    public void refresh() {
    }
}
