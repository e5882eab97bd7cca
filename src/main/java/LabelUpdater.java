class LabelUpdater implements Runnable
{
    final TextAnimator frame;

    LabelUpdater(final TextAnimator frame) {
        this.frame = frame;
    }
    
    @Override
    public void run() {
        ProgressDialog2.getLabel(this.frame.frame).setText(this.frame.messages[this.frame.tick]);
        ++this.frame.tick;
        if (ProgressDialog2.skipChecks || this.frame.tick == this.frame.limit) {
            this.frame.tick = 0;
        }
    }
}
