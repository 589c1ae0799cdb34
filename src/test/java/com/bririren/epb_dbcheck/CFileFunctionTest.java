/*
 * Builds a three-level tree in a temporary folder, copies it with CFileFunction, checks the copy's
 * counts and modify times, then deletes it piece by piece; each step works on what the step before
 * left, so the order of the assertions matters.
 */
package com.bririren.epb_dbcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * CFileFunction: a tree copied, counted, its modify times kept, then deleted.
 */
class CFileFunctionTest {
    @TempDir
    Path m_Dir;

    @Test
    void copyCountAndDeleteATree() throws Exception {
        // Points the log folder into the temporary one, so that no log lands outside it.
        CGlobal.m_LOG_PATH = m_Dir + "/log/";
        Path from = Files.createDirectories(m_Dir.resolve("from/sub/deeper"));
        Files.writeString(m_Dir.resolve("from/a.txt"), "a");
        Files.writeString(m_Dir.resolve("from/sub/b.txt"), "b");
        Files.writeString(from.resolve("c.txt"), "c");
        String sFrom = m_Dir.resolve("from").toString();
        String sTo = m_Dir.resolve("to").toString();
        // The source's time is set before copying, so that the checks after the copy show that the
        // copy carries it over.
        assertTrue(CFileFunction.fSetModifyTime(sFrom + "/sub/b.txt", 1000000000000L));

        assertTrue(CFileFunction.fCopyPathFile(sFrom, sTo));
        // The copied tree holds three files (a, b, c) and two folders (sub, deeper), with one file
        // and one folder at its top; the 5 of mode 2 below is all of them.
        assertEquals(1, CFileFunction.fFileCount(sTo, 0));
        assertEquals(1, CFileFunction.fFileCount(sTo, 1));
        assertEquals(2, CFileFunction.fFileAllCount(sTo, 0));
        assertEquals(3, CFileFunction.fFileAllCount(sTo, 1));
        assertEquals(5, CFileFunction.fFileAllCount(sTo, 2));
        assertEquals(1000000000000L, CFileFunction.fGetModifyTime(sTo + "/sub/b.txt"));
        // Equal times give false, and a missing target gives true.
        assertFalse(CFileFunction.fCompareModifyTime(sFrom + "/sub/b.txt", sTo + "/sub/b.txt"));
        assertTrue(CFileFunction.fCompareModifyTime(sFrom + "/a.txt", sTo + "/none.txt"));
        assertTrue(CFileFunction.fCopyFile2(sFrom + "/a.txt", sTo + "/a2.txt"));
        assertFalse(CFileFunction.fCopyFile2(sFrom + "/none.txt", sTo + "/none.txt"));

        assertTrue(CFileFunction.fDeleteDirFile(sTo + "/a2.txt"));
        // Empties sub but keeps the folder itself, as the next two lines check.
        assertTrue(CFileFunction.fDeleteDirectorySub(sTo + "/sub"));
        assertTrue(Files.exists(m_Dir.resolve("to/sub")));
        assertEquals(0, CFileFunction.fFileCount(sTo + "/sub", 2));
        assertTrue(CFileFunction.fDeleteDirFile(sTo));
        assertFalse(Files.exists(m_Dir.resolve("to")));
        assertFalse(CFileFunction.fDeleteDirFile(sTo));
    }
}
