/*
 * Sets the owning task's step to "q1" when the new value is zero and to "q2" otherwise, ignoring
 * the previous value.
 */
package unnamed;

final class QuestStepListener implements ValueListener {

    private NpcTask owner;

    QuestStepListener(NpcTask task) {
        this.owner = task;
    }

    public final void onValues(int previous, int step) {
        if (step == 0) {
            NpcTask.setStep(owner, "q1");
        }
        else {
            NpcTask.setStep(owner, "q2");
        }
    }

}
