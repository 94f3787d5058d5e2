/*
 * Tests static helpers of TaskListStore. releaseDirectBuffer is judged by the drop it causes in
 * the JVM's direct buffer pool. The string helpers are judged only by the shape of what they
 * return, with the constants used as opaque markers.
 */
package app.io;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.management.BufferPoolMXBean;
import java.lang.management.ManagementFactory;
import java.nio.ByteBuffer;
import org.junit.jupiter.api.Test;

/** The hidden strings stay hidden, so the helpers are tried on what they do without decoding. */
class TaskListStoreTest {
    static final String OPEN = "61e24e9a21908a35684a8575e97d37d6", CLOSE = "5e8e51903e35425a684a8575e97d37d6",
            PAIR = "9c731ecea9718b2e684a8575e97d37d6";

    @Test
    void releaseDirectBufferFreesItsMemory() throws Exception {
        BufferPoolMXBean direct = ManagementFactory.getPlatformMXBeans(BufferPoolMXBean.class).stream()
                .filter(pool -> pool.getName().equals("direct")).findFirst().get();
        ByteBuffer buffer = ByteBuffer.allocateDirect(1 << 20);
        long used = direct.getMemoryUsed();
        TaskListStore.releaseDirectBuffer(buffer);
        assertEquals(used - (1 << 20), direct.getMemoryUsed());
    }

    @Test
    void theHelpersRunOnTheHiddenStrings() {
        assertEquals(OPEN + 97 + CLOSE + OPEN + 98 + CLOSE, TaskListStore.toCharCodes("ab"));
        assertEquals("plain", TaskListStore.fromCharCodes("plain"));
        assertEquals("plain", TaskListStore.unescapeHex("plain"));
        // An empty second argument gives back the first argument unchanged.
        assertEquals("old", TaskListStore.mergeEntries("old", ""));
        // Both arguments hold key "a" and the second also holds "b". The assertions check that the
        // entry for "a" from the second argument is kept, that "b" is added, and that the old
        // value "1" is gone.
        String merged = TaskListStore.mergeEntries("a" + PAIR + "1", "a" + PAIR + "2" + CLOSE + "b" + PAIR + "3");
        assertTrue(merged.contains("a" + PAIR + PAIR.substring(1) + "2") && merged.contains("b" + PAIR));
        assertFalse(merged.contains(PAIR.substring(1) + "1"));
    }
}
