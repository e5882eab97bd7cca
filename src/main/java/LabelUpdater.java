/**
 * Runnable for the event thread that shows messages[tick] on the dialog label and then advances
 * tick, wrapping to 0 at limit, or after every update when skipChecks is set.
 */
class LabelUpdater implements Runnable
{
    final TextAnimator animator;

    LabelUpdater(final TextAnimator animator) {
        this.animator = animator;
    }
    
    @Override
    public void run() {
        ProgressDialog2.getLabel(this.animator.frame).setText(this.animator.messages[this.animator.tick]);
        ++this.animator.tick;
        if (ProgressDialog2.skipChecks || this.animator.tick == this.animator.limit) {
            this.animator.tick = 0;
        }
    }
}
