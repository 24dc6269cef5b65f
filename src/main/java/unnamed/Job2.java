/*
 * Base type for named jobs whose subclasses supply a deadline through computeDeadline; toString
 * returns the name.
 */
package unnamed;

public abstract class Job2 {
    public final String name;
    public final boolean enabled;
    public long deadline;
    public JobOwner parent;

    public Job2(String s, boolean b) {
        super();
        this.name = s;
        this.enabled = b;
        // Stays at -1 until other code assigns a deadline.
        this.deadline = -1L;
    }

    public abstract long computeDeadline();

    @Override
    public final String toString() {
        return this.name;
    }
}
