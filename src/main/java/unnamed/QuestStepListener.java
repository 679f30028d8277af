package unnamed;

final class QuestStepListener implements ValueListener {

    private Controller owner;

    QuestStepListener(Controller mainController) {
        this.owner = mainController;
    }

    public final void onValues(int previous, int step) {
        if (step == 0) {
            Controller.setStep(owner, "q1");
        }
        else {
            Controller.setStep(owner, "q2");
        }
    }

}
