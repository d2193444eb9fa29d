/*
 * Marks fragments whose lifecycle events PageStore pushes into their own FragmentEvent subject.
 */
package app.rxlifecycle;

import com.trello.rxlifecycle2.android.FragmentEvent;

public interface FragmentLifecycleProvider extends LifecycleSubjectProvider<FragmentEvent> {
}
