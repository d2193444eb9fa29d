/*
 * Gives the lifecycle callbacks the subject into which a screen's events of type E are emitted.
 */
package app.rxlifecycle;

import io.reactivex.subjects.Subject;

public interface LifecycleSubjectProvider<E> {

    Subject<E> getLifecycleSubject();
}
