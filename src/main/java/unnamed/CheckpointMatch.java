/*
 * Where a word falls among the checkpoints of an audio word index: the position of the checkpoint
 * that equals it, or outOfRange when the word list itself has to be searched.
 */
package unnamed;

public final class CheckpointMatch {
    public final int position;
    public final boolean outOfRange;

    public CheckpointMatch(int position, boolean outOfRange) {
        this.position = position;
        this.outOfRange = outOfRange;
    }
}
