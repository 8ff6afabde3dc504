/*
 * Drives the promotion range-list endpoints under /web/pm/promotionRangelist through MockMvc
 * against an in-memory H2 database, checking both JSON replies and stored rows. Each test first
 * signs in as U1 of tenant T1 through /web/um/user/login.json, so handlers find that tenant in the
 * shared MockHttpSession. Fixtures are saved through the endpoint itself or inserted with
 * JdbcTemplate. Both kinds run on the test thread inside the test's transaction, which Spring
 * rolls back after each test.
 */
package cn.com.qj.bff.controller.promotion;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:test;MODE=MySQL")
@AutoConfigureMockMvc
@Transactional
class PromotionRangelistConTest {
    @Autowired
    private MockMvc mvc;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    /**
     * JUnit creates a new instance per test, so each test gets a fresh session that carries the
     * signed-in user to every call.
     */
    private MockHttpSession session = new MockHttpSession();

    @BeforeEach
    void signIn() throws Exception {
        signIn("U1");
    }

    /**
     * Posting again with the same session replaces the stored user, which is how a test switches
     * to U2. The tenant stays T1.
     */
    private void signIn(String userPcode) throws Exception {
        mvc.perform(post("/web/um/user/login.json").session(session).param("userPcode", userPcode).param("tenantCode", "T1"));
    }

    /**
     * Takes name/value pairs, so params must have even length, and an odd count throws
     * ArrayIndexOutOfBoundsException. Every reply must be HTTP 200, because failures show only in
     * the JSON success flag.
     */
    private ResultActions call(String job, String... params) throws Exception {
        MockHttpServletRequestBuilder request = post("/web/pm/promotionRangelist/" + job).session(session);
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mvc.perform(request).andExpect(status().isOk());
    }

    /**
     * Sends no tenant and returns the generated id as text from dataObj. memberName becomes Shop
     * plus the range code, so the fuzzy search has something to match.
     */
    private String save(String promotionCode, String rangeCode) throws Exception {
        String body = call("savePromotionRangelist.json", "promotionCode", promotionCode, "rangeCode", rangeCode,
                "memberName", "Shop " + rangeCode).andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$.dataObj").toString();
    }

    /**
     * Checks the JSON success flag: true for a plain success bean, false for an error bean.
     */
    private ResultActions expect(boolean success, String job, String... params) throws Exception {
        return call(job, params).andExpect(jsonPath("$.success").value(success));
    }

    /**
     * Inserts a pm_promotion row directly, with tenant T1 to match the signed-in user.
     */
    private void promotion(int promotionId, String promotionCode) {
        jdbcTemplate.update("INSERT INTO pm_promotion (promotion_id, promotion_code, tenant_code) VALUES (?, ?, 'T1')", promotionId, promotionCode);
    }

    @Test
    void saveAndGet() throws Exception {
        String pprlId = save("P1", "SKU1");
        call("getPromotionRangelist.json", "pprlId", pprlId).andExpect(jsonPath("$.rangeCode").value("SKU1"))
                .andExpect(jsonPath("$.tenantCode").value("T1"));
        // An empty id and an id with no row both give an empty body, which is what Spring MVC
        // sends for a null result, rather than an error bean.
        call("getPromotionRangelist.json", "pprlId", "").andExpect(content().string(""));
        call("getPromotionRangelist.json", "pprlId", "999999").andExpect(content().string(""));
    }

    @Test
    void updateChangesOnlyGivenFields() throws Exception {
        String pprlId = save("P1", "SKU1");
        // Only rangeCode is sent, so COALESCE keeps promotion_code at P1, as the next check shows.
        expect(true, "updatePromotionRangelist.json", "pprlId", pprlId, "rangeCode", "SKU2");
        call("getPromotionRangelist.json", "pprlId", pprlId).andExpect(jsonPath("$.rangeCode").value("SKU2"))
                .andExpect(jsonPath("$.promotionCode").value("P1"));
        // No row has id 999999, so zero rows change and the failure bean comes back.
        expect(false, "updatePromotionRangelist.json", "pprlId", "999999", "rangeCode", "SKU2");
    }

    @Test
    void delete() throws Exception {
        String pprlId = save("P1", "SKU1");
        expect(true, "deletePromotionRangelist.json", "pprlId", pprlId);
        // The second delete finds nothing and must fail, as must the empty id after it.
        expect(false, "deletePromotionRangelist.json", "pprlId", pprlId);
        expect(false, "deletePromotionRangelist.json", "pprlId", "");
    }

    @Test
    void queryPageFiltersFuzzyOrderedAndPaged() throws Exception {
        save("P1", "SKU1");
        save("P1", "SKU2");
        save("P1", "SKU3");
        save("P2", "SKU1");
        // All three P1 rows match Shop by substring. The expected SKU2 on page 2 of one row each
        // means the order is SKU3, SKU2, SKU1, while the total still counts all three rows.
        call("queryPromotionRangelistPage.json", "promotionCode", "P1", "memberName", "Shop", "page", "2", "rows", "1")
                .andExpect(jsonPath("$.total").value(3)).andExpect(jsonPath("$.list[*].rangeCode", contains("SKU2")));
        // The comma list becomes an IN filter. P2's SKU1 is excluded by promotionCode, and the
        // latest save again comes first.
        call("queryPromotionRangelistPage.json", "promotionCode", "P1", "rangeCode", "SKU1,SKU3")
                .andExpect(jsonPath("$.list[*].rangeCode", contains("SKU3", "SKU1")));
    }

    @Test
    void updateStateOnlyFromOldState() throws Exception {
        String pprlId = save("P1", "SKU1");
        // The row was saved with state 0, so expecting 2 changes nothing; expecting 0 then
        // succeeds and sets state 1.
        expect(false, "updatePromotionRangelistState.json", "pprlId", pprlId, "dataState", "1", "oldDataState", "2");
        expect(true, "updatePromotionRangelistState.json", "pprlId", pprlId, "dataState", "1", "oldDataState", "0");
        call("getPromotionRangelist.json", "pprlId", pprlId).andExpect(jsonPath("$.dataState").value(1));
        // A blank id matches no row, so the change fails.
        expect(false, "updatePromotionRangelistState.json", "pprlId", " ", "dataState", "1", "oldDataState", "0");
    }

    @Test
    void savePromotionRangelistBatchSendsPromotion() throws Exception {
        promotion(1, "P1");
        // The JSON names tenant T2, while both the stored promotion and the session use T1. The
        // reply must still list B1 and B2 in that order.
        call("savePromotionRangelistBatch.json", "paramStr", "{\"promotionId\":1,\"promotionCode\":\"P1\",\"tenantCode\":\"T2\",\"pmPromotionRangeList\":[{\"rangeCode\":\"B1\"},{\"rangeCode\":\"B2\"}]}")
                .andExpect(jsonPath("$.dataObj.pmPromotionRangeList[*].rangeCode", contains("B1", "B2")));
        // Malformed JSON must give a failure bean, not an error status.
        expect(false, "savePromotionRangelistBatch.json", "paramStr", "{promotion");
    }

    @Test
    void deletePromotionTargetlistStateSendsDeletedGoods() throws Exception {
        promotion(1, "P1");
        save("P1", "SKU1");
        String pprlId = save("P1", "SKU2");
        // Both rows belong to P1, yet only SKU2, whose id is passed, may appear in the returned
        // list.
        call("deletePromotionTargetlistState.json", "pprlId", pprlId)
                .andExpect(jsonPath("$.dataObj.pmPromotionRangeList[*].rangeCode", contains("SKU2")));
    }

    @Test
    void saveGoodsObjectlistUnderSignedInTenant() throws Exception {
        // The JSON carries no tenant, and the follow-up query shows the row was stored under the
        // session's T1.
        expect(true, "saveGoodsObjectlist.json", "pmPromotionRangelistDomainListStr", "[{\"rangeCode\":\"G1\"}]");
        call("queryPromotionRangelistPage.json", "rangeCode", "G1").andExpect(jsonPath("$.list[0].tenantCode").value("T1"));
        // An empty string and an empty array both mean there are no goods, so both must fail.
        expect(false, "saveGoodsObjectlist.json", "pmPromotionRangelistDomainListStr", "");
        expect(false, "saveGoodsObjectlist.json", "pmPromotionRangelistDomainListStr", "[]");
    }

    @Test
    void deleteGoodsTargetlistBatch() throws Exception {
        // The ids are joined with a comma for pptlIdStr. Afterwards no P1 row may remain.
        String ids = save("P1", "SKU1") + "," + save("P1", "SKU2");
        expect(true, "deleteGoodsTargetlistBatch.json", "pptlIdStr", ids);
        call("queryPromotionRangelistPage.json", "promotionCode", "P1").andExpect(jsonPath("$.total").value(0));
    }

    @Test
    void queryPmBybrandOrGoodsclass() throws Exception {
        promotion(1, "P1");
        promotion(2, "P2");
        save("P2", "BRAND1");
        // Only P2 has a range row for BRAND1, so P1 must not appear.
        call("queryPmBybrandOrGoodsclass.json", "paramStr", "{\"rangeCode\":\"BRAND1\"}")
                .andExpect(jsonPath("$.list[*].promotionCode", contains("P2")));
        // An unknown range code and a missing paramStr both give an empty body.
        call("queryPmBybrandOrGoodsclass.json", "paramStr", "{\"rangeCode\":\"BRAND9\"}").andExpect(content().string(""));
        call("queryPmBybrandOrGoodsclass.json").andExpect(content().string(""));
    }

    @Test
    void queryPromotionRangelistPagebyCodeKeepsVisiblePrices() throws Exception {
        // U1 and U2 share channel CH1 in tenant T1, but only U1 has brand rows, B1 and B2. The
        // rows under MHU1 list price codes MP1 and MP2.
        jdbcTemplate.execute("INSERT INTO um_userinfo VALUES ('U1', 'CH1', 'T1'), ('U2', 'CH1', 'T1');"
                + "INSERT INTO um_userinfo_qua VALUES ('U1', 'brand', NULL, '1', 'B1', 'T1'), ('U1', 'brand', NULL, '1', 'B2', 'T1'),"
                + " ('MHU1', 'mpMprice', 'MP1', NULL, NULL, 'T1'), ('MHU1', 'mpMprice', 'MP2', NULL, NULL, 'T1');"
                + "INSERT INTO mp_mprice VALUES ('MP1', 'SKU1', 'B1', 'CH1', 2, 'T1'), ('MP2', 'SKU2', 'B2', 'CH1', 2, 'T1'),"
                + " ('MP1', 'SKU3', 'B1', 'CH2', 2, 'T1'), ('MP2', 'SKU4', 'B2', 'CH1', 1, 'T1'),"
                + " ('MP1', 'SKU5', 'B9', 'CH1', 2, 'T1'), ('MP9', 'SKU6', 'B1', 'CH1', 2, 'T1')");
        // KU1 is a substring of SKU1 and has no price row, and the next row has no range code.
        // Neither may be returned.
        save("P1", "KU1");
        save("P1", null);
        for (int i = 1; i <= 6; i++) {
            save("P1", "SKU" + i);
        }
        // The SKU3 to SKU6 price rows each differ from SKU1 or SKU2 in one value: channel CH2,
        // fifth value 1, brand B9, or price code MP9. A total of 2 therefore needs every one of
        // those rows dropped.
        call("queryPromotionRangelistPagebyCode.json", "promotionCode", "P1").andExpect(jsonPath("$.total").value(2))
                .andExpect(jsonPath("$.list[*].rangeCode", contains("SKU1", "SKU2")));
        // Paging shrinks the list, but the total still counts both visible rows.
        call("queryPromotionRangelistPagebyCode.json", "promotionCode", "P1", "page", "2", "rows", "1")
                .andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.list[*].rangeCode", contains("SKU2")));
        // This request carries no session, so no user is known and nothing is visible.
        mvc.perform(post("/web/pm/promotionRangelist/queryPromotionRangelistPagebyCode.json").param("promotionCode", "P1"))
                .andExpect(jsonPath("$.total").value(0));
        // U2 shares U1's channel but has no brand rows, so nothing is visible to U2 either.
        signIn("U2");
        call("queryPromotionRangelistPagebyCode.json", "promotionCode", "P1").andExpect(jsonPath("$.total").value(0));
    }
}
