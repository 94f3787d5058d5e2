/*
 * Tests StreamCopier against a fresh temporary folder for each test, using a PageInfo as the
 * copy's spec so that the name and byte count it records can be checked.
 */
package app.io;

import static org.junit.jupiter.api.Assertions.*;

import app.core.transfer.model.PageInfo;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StreamCopierTest {
    @TempDir
    File dir;

    PageInfo spec = new PageInfo();

    @Test
    void aNewCopyIsNumberedAndNeverOverwrites() throws Exception {
        // Three copies under the same name give a.txt, a(1).txt and a(2).txt; the spec ends with
        // the last name, and the first file still holds byte 0.
        for (int i = 0; i < 3; i++) {
            assertTrue(StreamCopier.copyNamed(new ByteArrayInputStream(new byte[] { (byte) i }), spec, null, "a.txt", 0, dir.getPath(), 8));
        }
        assertEquals("a(2).txt", spec.getLocalName());
        assertArrayEquals(new byte[] { 0 }, Files.readAllBytes(new File(dir, "a.txt").toPath()));
        assertArrayEquals(new byte[] { 1 }, Files.readAllBytes(new File(dir, "a(1).txt").toPath()));
        // A name that climbs out of the folder makes uniqueFile throw, while copyNamed reports it
        // by returning false.
        assertThrows(IllegalArgumentException.class, () -> StreamCopier.uniqueFile(dir.getPath(), "../out.txt", 0));
        assertFalse(StreamCopier.copyNamed(new ByteArrayInputStream(new byte[1]), spec, null, "../out.txt", 1, dir.getPath(), 8));
    }

    @Test
    void aCopyResumesAfterTheBytesThereAndStopsAtStatus3() throws Exception {
        Files.writeString(new File(dir, "b.txt").toPath(), "hello");
        spec.setName("b.txt");
        spec.setDownloaded(5);
        // b.txt already holds 5 bytes and downloaded is 5, so the first 5 input bytes are not
        // written again and the file ends as "hello world", with downloaded at 11.
        assertTrue(StreamCopier.copyToFile(new ByteArrayInputStream("hello world".getBytes()), spec, null, dir.getPath(), 4));
        assertEquals("hello world", Files.readString(new File(dir, "b.txt").toPath()));
        assertEquals(11, spec.getDownloaded());
        spec.setName("c.txt");
        spec.setDownloaded(0);
        spec.setStatus(3);
        // With status 3, the copy stops after one 10-byte buffer yet still returns true.
        assertTrue(StreamCopier.copyToFile(new ByteArrayInputStream(new byte[100]), spec, null, dir.getPath(), 10));
        assertEquals(10, new File(dir, "c.txt").length());
    }
}
