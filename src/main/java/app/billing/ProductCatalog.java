/*
 * Builds the in-app product list, links it to a BillingManager and answers purchase questions from
 * it. The constructor fills a fixed 16-slot array, whose positions the named fields and topic ids
 * depend on, then starts the billing connection. applySkuDetails later attaches store details by
 * product id. shouldShowPaywall and isAnyPurchased combine the purchase state of the full version,
 * both subscriptions, the unlock product and the language pack for AppState.topicId.
 */
package app.billing;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.DatabaseManager;
import app.model.Product;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

public class ProductCatalog {
    /**
     * These fields are shortcuts into products at indexes 0, 1, 2, 14 and 15, set once by the
     * constructor.
     */
    public Product fullVersion;
    public Product monthlySubscription;
    public Product quarterlySubscription;
    public Product copyAbility;
    public Product unlockTopics;

    /**
     * Fixed order: full version, monthly and quarterly subscriptions, eleven language packs with
     * topicId 1 to 11, copy ability, then topic unlock.
     */
    public final List<Product> products;
    public BillingManager purchaseManager;

    /**
     * Ids of the three full-version products and of the copy and unlock products include the
     * flavor suffix, so each flavor has its own; language pack ids are the same in every flavor.
     */
    public ProductCatalog() {
        Product[] productArray = new Product[16];
        productArray[0] = new Product(
                "com.example.code_samples" + AppState.getFlavorSuffix() + ".full_version",
                AppState.getResourceString(R.string.full_version_title),
                AppState.getResourceString(R.string.full_version_desc), 2.99, false);
        productArray[1] = new Product(
                "com.example.code_samples" + AppState.getFlavorSuffix() + ".full_version_subscription_1",
                AppState.getResourceString(R.string.full_version_title),
                AppState.getResourceString(R.string.full_version_desc_1month), 0.99, true);
        productArray[2] = new Product(
                "com.example.code_samples" + AppState.getFlavorSuffix() + ".full_version_subscription_3",
                AppState.getResourceString(R.string.full_version_title),
                AppState.getResourceString(R.string.full_version_desc_3month), 1.99, true);
        // Each language pack carries the topic id that shouldShowPaywall compares with
        // AppState.topicId, matching the case numbers in showLanguageQuestion.
        Product swiftSamples = new Product("com.example.code_samples.swift_samples",
                AppState.getResourceString(R.string.swift_samples_title),
                AppState.getResourceString(R.string.swift_samples_desc), 0.99, false);
        swiftSamples.topicId = 1;
        productArray[3] = swiftSamples;
        Product javaSamples = new Product("com.example.code_samples.java_samples",
                AppState.getResourceString(R.string.java_samples_title),
                AppState.getResourceString(R.string.java_samples_desc), 0.99, false);
        javaSamples.topicId = 2;
        productArray[4] = javaSamples;
        Product csharpSamples = new Product("com.example.code_samples.csharp_samples",
                AppState.getResourceString(R.string.csharp_samples_title),
                AppState.getResourceString(R.string.csharp_samples_desc), 0.99, false);
        csharpSamples.topicId = 3;
        productArray[5] = csharpSamples;
        Product objectiveCSamples = new Product("com.example.code_samples.objective_c_samples",
                AppState.getResourceString(R.string.obj_c_samples_title),
                AppState.getResourceString(R.string.obj_c_samples_desc), 0.99, false);
        objectiveCSamples.topicId = 4;
        productArray[6] = objectiveCSamples;
        Product cplusSamples = new Product("com.example.code_samples.cplus_samples",
                AppState.getResourceString(R.string.cplus_samples_title),
                AppState.getResourceString(R.string.cplus_samples_desc), 0.99, false);
        cplusSamples.topicId = 5;
        productArray[7] = cplusSamples;
        Product pythonSamples = new Product("com.example.code_samples.python_samples",
                AppState.getResourceString(R.string.python_samples_title),
                AppState.getResourceString(R.string.python_samples_desc), 0.99, false);
        pythonSamples.topicId = 6;
        productArray[8] = pythonSamples;
        Product javaScriptSamples = new Product("com.example.code_samples.java_script_samples",
                AppState.getResourceString(R.string.java_script_samples_title),
                AppState.getResourceString(R.string.java_script_samples_desc), 0.99, false);
        javaScriptSamples.topicId = 7;
        productArray[9] = javaScriptSamples;
        Product golangSamples = new Product("com.example.code_samples.golang_samples",
                AppState.getResourceString(R.string.golang_samples_title),
                AppState.getResourceString(R.string.golang_samples_desc), 0.99, false);
        golangSamples.topicId = 8;
        productArray[10] = golangSamples;
        Product kotlinSamples = new Product("com.example.code_samples.kotlin_samples",
                AppState.getResourceString(R.string.kotlin_samples_title),
                AppState.getResourceString(R.string.kotlin_samples_desc), 0.99, false);
        kotlinSamples.topicId = 9;
        productArray[11] = kotlinSamples;
        Product phpSamples = new Product("com.example.code_samples.php_samples",
                AppState.getResourceString(R.string.php_samples_title),
                AppState.getResourceString(R.string.php_samples_desc), 0.99, false);
        phpSamples.topicId = 10;
        productArray[12] = phpSamples;
        Product sqlSamples = new Product("com.example.code_samples.sql_samples",
                AppState.getResourceString(R.string.sql_samples_title),
                AppState.getResourceString(R.string.sql_samples_desc), 0.99, false);
        sqlSamples.topicId = 11;
        productArray[13] = sqlSamples;
        productArray[14] = new Product(
                "com.example.code_samples" + AppState.getFlavorSuffix() + ".code_copy_ability",
                AppState.getResourceString(R.string.copy_ability_title),
                AppState.getResourceString(R.string.copy_ability_desc), 0.99, false);
        productArray[15] = new Product(
                "com.example.code_samples" + AppState.getFlavorSuffix() + ".unlock_topics",
                AppState.appContext.getString(R.string.unlock_topics_title),
                AppState.appContext.getString(R.string.unlock_topics_desc), 0.99, false);
        // The named-field indexes below assume this exact order.
        products = new ArrayList<>(Arrays.asList(productArray));

        fullVersion = products.get(0);
        monthlySubscription = products.get(1);
        quarterlySubscription = products.get(2);
        copyAbility = products.get(14);
        unlockTopics = products.get(15);

        if (AppState.getAppType() != SampleLanguage.Universal) {
            SQLiteDatabase database = DatabaseManager.getCurrentEntry().getDatabase();
            Cursor curs = database.rawQuery("select count(*) from topic where   topic.need_pay <> 0", null);
            curs.moveToFirst();
            curs.getInt(0);
            curs.close();
        }

        // BillingManager is created after every product and field is set, so it receives a fully
        // built catalog, and the connection starts last.
        if (purchaseManager == null) {
            purchaseManager = new BillingManager(this);
        }
        purchaseManager.startConnection();
    }


    /**
     * Returns true only when the flavor is paid or an ad is due, isAnyPurchased is false, topics
     * are not unlocked, and no language pack for the current topic is owned. For example, a paid
     * build on topicId 6 with only the Python pack (topic 6) bought returns false; on topic 2 it
     * returns true.
     */
    public boolean shouldShowPaywall() {
        boolean isFreeFlavor = AppState.isFreeFlavor();
        if ((!isFreeFlavor || UserPrefs.isAdDue()) && !isAnyPurchased() && !unlockTopics.isPurchased()) {
            int needPayInCurrentTopic = 0;
            // Scans every product; a product counts only if its topicId equals the current topic
            // and it is purchased.
            for (Product p : products) {
                if (p.topicId == AppState.topicId && p.isPurchased())
                    needPayInCurrentTopic = 1;
            }
            return !isAnyPurchased() && needPayInCurrentTopic == 0;
        }
        return false;
    }

    /**
     * Universal builds get a per-language question for ids 1 to 11, and any other id leaves the
     * title empty. Other builds always get the generic topic question. The dialog uses
     * OpenAboutListener.INSTANCE as its listener.
     */
    public void showLanguageQuestion(int languageIdx) {

        String title="";
        if (AppState.getAppType() != SampleLanguage.Universal)
            title = AppState.getResourceString(R.string.pay_topic_question);
        else
            switch (languageIdx) {
                case 1:
                    title = AppState.getResourceString(R.string.swift_samples_question);
                    break;
                case 2:
                    title = AppState.getResourceString(R.string.java_samples_question);
                    break;
                case 3:
                    title = AppState.getResourceString(R.string.csharp_samples_question);
                    break;
                case 4:
                    title = AppState.getResourceString(R.string.obj_c_samples_question);
                    break;
                case 5:
                    title = AppState.getResourceString(R.string.cplus_samples_question);
                    break;
                case 6:
                    title = AppState.getResourceString(R.string.python_samples_question);
                    break;
                case 7:
                    title = AppState.getResourceString(R.string.java_script_samples_question);
                    break;
                case 8:
                    title = AppState.getResourceString(R.string.golang_samples_question);
                    break;
                case 9:
                    title = AppState.getResourceString(R.string.kotlin_samples_question);
                    break;
                case 10:
                    title = AppState.getResourceString(R.string.php_samples_question);
                    break;
                case 11:
                    title = AppState.getResourceString(R.string.sql_samples_question);
                    break;
            }
        AppState.showConfirmDialog(
                "",
                title,
                OpenAboutListener.INSTANCE, null);
    }

    /**
     * An empty list returns early and null entries are skipped. Each product takes the details
     * whose a() string equals its productId; a later match overwrites an earlier one, and
     * unmatched products keep their old details.
     */
    public void applySkuDetails(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList.size() == 0) return;
        for (Product product : products) {
            for (SkuDetails skuDetails : skuDetailsList) {
                if (skuDetails == null) continue;
                String sku = skuDetails.a();
                if (product.productId.equals(sku)) {
                    product.skuDetails = skuDetails;
                }
            }
        }
    }


    /**
     * Linear search that returns the first product with that id, or null.
     */
    public Product findProduct(String productId) {
        for (Product product : products) {
            if (product.productId.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    /**
     * Returns all 16 ids in catalog order.
     */
    public List<String> getProductIds() {
        ArrayList<String> list = new ArrayList<>();
        for (Product product : this.products) {
            list.add(product.productId);
        }
        return list;
    }

    /**
     * Short-circuits: AppState.refreshAppType() is called only when neither the full version nor
     * either subscription is purchased, and its result then decides.
     */
    public boolean isAnyPurchased() {
        return fullVersion.isPurchased()
                || monthlySubscription.isPurchased()
                || quarterlySubscription.isPurchased()
                || AppState.refreshAppType();
    }
}
