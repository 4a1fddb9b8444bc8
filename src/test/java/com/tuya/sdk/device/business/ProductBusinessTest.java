/*
 * Tests ProductBusiness.getProductBean, which takes device response beans and answers through a
 * callback with the matching product beans. Setup signs in uid u1, creates a project and puts one
 * standard product, P1, into the data cache with category "dj" and a compatible standard schema.
 * fetch requests P1 twice plus the unknown P9, then turns each answer into a string: one line per
 * returned product on success, or the error code on failure. Waiting for the callback runs the
 * main looper, so an answer posted there is delivered. Teardown resets the risk check and clears
 * the user.
 */
package com.tuya.sdk.device.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.android.network.cloud.LightingCloud;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.StandSchema;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The products of a set of devices come back in one batch, each product once, with its
 * extension (standard schema) merged in; a signed-out batch fails.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductBusinessTest {
    /**
     * Project id created in setup and passed to each batch request.
     */
    private long projectId;

    @Before
    public void signInWithAStandardProduct() throws Exception {
        LightingCloud.getInstance().clear();
        setUser(new User());
        projectId = TestApp.createProject("Office", "", "", "");
        ProductBean product = new ProductBean();
        product.setId("P1");
        product.setCategory("dj");
        product.setStandard(true);
        StandSchema schema = new StandSchema();
        schema.setProductCompatibled(true);
        product.setStandardSchema(schema);
        // P1 is the only product in the cache; P9, which fetch also asks for, has none.
        TuyaHomeSdk.getDataInstance().addProduct(product);
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
        setUser(null);
    }

    /**
     * A non-null user gets uid u1; null is passed straight to TestApp.setUser, which is how the
     * signed-out test clears the user.
     */
    private static void setUser(User user) throws Exception {
        if (user != null) {
            user.setUid("u1");
        }
        TestApp.setUser(user);
    }

    /**
     * A device bean with only its product id set, which is all these requests supply.
     */
    private static DeviceRespBean device(String productId) {
        DeviceRespBean bean = new DeviceRespBean();
        bean.setProductId(productId);
        return bean;
    }

    /**
     * Collects the answers and waits for the one callback that counts the latch down.
     */
    private List<String> fetch() throws InterruptedException {
        final List<String> answers = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // P1 appears twice to show that a product is returned once per batch, and P9 is a product
        // the cache does not know.
        new ProductBusiness().getProductBean(projectId, Arrays.asList(device("P1"), device("P1"), device("P9")), new ITuyaResultCallback<List<ProductBean>>() {
            @Override
            public void onSuccess(List<ProductBean> result) {
                for (ProductBean bean : result) {
                    // Each line joins the id, category, standard flag and the schema's compatible
                    // flag, so one string equality checks all four values.
                    answers.add(bean.getId() + " " + bean.getCategory() + " standard " + bean.isStandard()
                            + " compatible " + bean.getStandardSchema().isProductCompatibled());
                }
                done.countDown();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                answers.add(errorCode);
                done.countDown();
            }
        });
        // Up to 50 rounds, each running the main looper and then waiting 100 ms, so the wait is at
        // most about 5 s; if no callback ever comes, the list is returned empty.
        for (int i = 0; i < 50 && done.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            done.await(100, TimeUnit.MILLISECONDS);
        }
        return answers;
    }

    @Test
    public void productsComeBackOnceWithTheirExtension() throws Exception {
        // A single line is expected: the two P1 requests collapse to one, and P9 yields nothing.
        assertEquals(Arrays.asList("P1 dj standard true compatible true"), fetch());
    }

    @Test
    public void aSignedOutBatchFails() throws Exception {
        // The user is cleared after setup, so the batch runs signed out.
        setUser(null);
        List<String> answers = fetch();
        // Exactly one entry, the error code, with no product lines beside it.
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).contains("SESSION"));
    }
}
