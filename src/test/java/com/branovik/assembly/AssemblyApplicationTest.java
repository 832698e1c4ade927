/*
 * Boots the whole application to check its wiring: exactly one WXsController bean exists, a
 * @Component marked @IgnoreOnAssembly is not registered, and the w_xs table is present at startup.
 * It also calls CustomTypeFilter directly on class metadata.
 */
package com.branovik.assembly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branovik.assembly.controller.WXsController;
import com.branovik.base.annotation.IgnoreOnAssembly;
import com.branovik.base.typefilter.CustomTypeFilter;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.core.type.classreading.SimpleMetadataReaderFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@SpringBootTest
@AutoConfigureMockMvc
class AssemblyApplicationTest {

    @IgnoreOnAssembly
    @Component
    static class IgnoredComponent {
    }

    @Autowired
    private ApplicationContext context;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void startsWithSchemaAndLeavesOutIgnoredComponents() {
        assertEquals(1, context.getBeansOfType(WXsController.class).size());
        assertEquals(0, context.getBeansOfType(IgnoredComponent.class).size());
        // The count query succeeds only if table w_xs and column id_ exist, and it returns 0 only
        // while no row has a null id.
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM w_xs WHERE id_ IS NULL", Integer.class));
    }

    @Test
    void customTypeFilterMatchesOnlyStartClasses() throws Exception {
        MetadataReaderFactory factory = new SimpleMetadataReaderFactory();
        CustomTypeFilter filter = new CustomTypeFilter();
        // SimpleMetadataReaderFactory reads class files without loading the classes. The start
        // class must match, and a plain controller must not.
        assertTrue(filter.match(factory.getMetadataReader(AssemblyApplication.class.getName()), factory));
        assertFalse(filter.match(factory.getMetadataReader(WXsController.class.getName()), factory));
    }
}
