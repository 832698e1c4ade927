/*
 * Checks that Feign clients aimed at this application's own service name reach its controllers. An
 * annotated @FeignClient saves and reads back a student, and a plain Feign interface built by
 * MockMvcFeignBuilder fetches the same record as raw JSON.
 */
package com.branovik.assembly.mockmvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branovik.assembly.manager.WXsManager;
import com.branovik.assembly.model.WXs;
import com.branovik.base.model.CommonResult;

import feign.Param;
import feign.RequestLine;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.context.ApplicationContext;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@SpringBootTest
@AutoConfigureMockMvc
class MockMvcFeignTest {

    /**
     * Uses service name assembly, and its paths are the controller mappings that WXsControllerTest
     * calls.
     */
    @FeignClient(name = "assembly")
    interface WXsClient {
        @GetMapping("/wXs/v1/getDetail")
        CommonResult<WXs> getDetail(@RequestParam("id") String id);

        @PostMapping("/wXs/v1/save")
        CommonResult<String> save(@RequestBody WXs wXs);
    }

    interface PlainClient {
        @RequestLine("GET /wXs/v1/getDetail?id={id}")
        String getDetail(@Param("id") String id);
    }

    @Autowired
    private WXsClient client;

    @Autowired
    private ApplicationContext context;

    @Autowired
    private WXsManager manager;

    @Test
    void feignClientsAreAnsweredByOwnControllers() {
        WXs wXs = new WXs();
        wXs.setName("feign");
        wXs.setAge(7);
        assertEquals("添加学生成功", client.save(wXs).getMessage());
        // Looks the new row up by its name to get the generated id.
        String id = manager.lambdaQuery().eq(WXs::getName, "feign").one().getId();
        assertEquals(7, client.getDetail(id).getValue().getAge());

        // Builds the plain client from the application context instead of injecting it; its target
        // uses the same service name as the annotated client.
        String json = MockMvcFeignBuilder.builder(context).target(PlainClient.class, "http://assembly").getDetail(id);
        // Checks the raw body by substring and shows the JSON if the assertion fails.
        assertTrue(json.contains("\"name\":\"feign\""), json);
    }
}
