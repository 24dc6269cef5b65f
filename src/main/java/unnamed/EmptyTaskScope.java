/*
 * Concrete DefaultTask with no members of its own; all behaviour comes from DefaultTask.
 */
package unnamed;

public final class EmptyTaskScope extends DefaultTask {
}
