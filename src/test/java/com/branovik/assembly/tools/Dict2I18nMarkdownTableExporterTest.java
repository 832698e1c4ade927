/*
 * Runs the dictionary exporter's main and checks the Markdown table it writes under doc. The table
 * has one row per constant of each @DictType enum, keyed by IDict.getI18nKey, sorted by key, with
 * | in names escaped. The test then removes what the run created.
 */
package com.branovik.assembly.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.branovik.base.annotation.DictType;
import com.branovik.base.constants.IDict;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.util.FileSystemUtils;

class Dict2I18nMarkdownTableExporterTest {

    @DictType
    enum Color implements IDict {
        /**
         * The pipe in BLUE's name checks escaping; it must appear as \| in the table cell.
         */
        RED("红"), BLUE("蓝|青");

        private final String name;

        Color(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    @DictType
    enum Answer implements IDict {
        YES;

        @Override
        public String getName() {
            return "是";
        }
    }

    enum Unmarked implements IDict {
        NONE;

        @Override
        public String getName() {
            return "无";
        }
    }

    @Test
    void mainWritesSortedTableOfMarkedEnums() throws Exception {
        File doc = new File("doc");
        boolean docExisted = doc.exists();
        File target = new File("doc/国际化资源/dict字典国际化收集.md");
        try {
            Dict2I18nMarkdownTableExporter.main(new String[0]);
            // The expected order follows the key, so Answer comes before Color and BLUE before
            // RED.
            assertEquals(Arrays.asList("| i18nKey | name |", "| ---- | ---- |",
                    "| dict.Answer.YES | 是 |", "| dict.Color.BLUE | 蓝\\|青 |", "| dict.Color.RED | 红 |"),
                    Files.readAllLines(target.toPath()));
        } finally {
            // If doc existed before the run, only the file is deleted; otherwise the whole folder
            // the run created is removed.
            if (docExisted) {
                Files.deleteIfExists(target.toPath());
            } else {
                FileSystemUtils.deleteRecursively(doc);
            }
        }
    }
}
