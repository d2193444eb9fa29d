/*
 * Marks activities whose lifecycle events SessionStore pushes into their own ActivityEvent
 * subject.
 */
package app.rxlifecycle;

import com.trello.rxlifecycle2.android.ActivityEvent;

public interface ActivityLifecycleProvider extends LifecycleSubjectProvider<ActivityEvent> {
}
