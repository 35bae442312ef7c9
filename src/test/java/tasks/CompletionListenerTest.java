/*
 * Checks that the no-op completion listener still runs its completion callback exactly once, given
 * null.
 */
package tasks;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CompletionListenerTest {
    @Test
    public void noOpListenerCompletesItsSink() {
        int[] completed = {0};
        new CompletionListener.NoOpCompletionListener().onComplete(null, () -> completed[0]++);
        assertEquals(1, completed[0]);
    }
}
