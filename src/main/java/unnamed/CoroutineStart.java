/*
 * Four coroutine start modes, with ordinal() and values() following the declared order DEFAULT,
 * LAZY, ATOMIC, UNDISPATCHED.
 */
package unnamed;

public enum CoroutineStart {

	DEFAULT, LAZY, ATOMIC, UNDISPATCHED;

}
