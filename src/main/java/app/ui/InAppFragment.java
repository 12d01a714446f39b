/*
 * Lists the in-app products and lets the user buy one from its row. onCreateView chooses which
 * catalog products to show, and InAppAdapter binds each one to a ProductViewHolder with its price,
 * a paid-until date and a switch that mirrors the purchase state. A row tap or a switch toggle
 * reaches ProductViewHolder.onClick. For an unbought product switched on, it validates the SKU
 * list, fills a Bundle of buy-intent extras, runs a buy-intent task on the billing client with a
 * 5000 ms wait, and starts ProxyBillingActivity with the returned PendingIntent. Billing failures
 * are passed to billingClient.f as a BillingResult.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import app.billing.AppState;
import app.billing.BillingManager;
import app.billing.ProductCatalog;
import app.billing.SampleLanguage;
import app.model.Product;
import billingflow.BillingResult;
import billingflow.BuyFlowParams;
import billingflow.BuyIntentFallbackTask;
import billingflow.BuyIntentTask;
import billingflow.ResponseCode;
import billinglog.LogUtils;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;

public class InAppFragment extends androidx.fragment.app.Fragment
{
	public static final int DEFAULT_POSITION = 0;

	/**
	 * Filled in onCreateView before the adapter is created; the adapter reads it by position and
	 * uses its size as the item count.
	 */
	public List<Product> products;
	public InAppAdapter adapter;

	public class InAppAdapter extends RecyclerView.Adapter<ProductViewHolder>
	{
		@Override
		public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Inflated with attachToRoot false because RecyclerView adds the row itself; passing
			// the parent still gives the row its layout params.
			View view = LayoutInflater.from(InAppFragment.this.getActivity()).inflate(R.layout.list_item_in_app, parent, false);
			return new ProductViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ProductViewHolder holder, int position)
		{
			final Product product = products.get(position);
			// Stored on the holder so that a later tap or toggle acts on the product now shown in
			// this row, including after the holder is rebound to another position.
			holder.product = product;
			holder.titleView.setText(product.title);
			holder.detailView.setText(product.description);
			String price;
			// Without store details the catalog price gets a dollar sign appended, so a price of
			// 2.99 shows as "2.99$".
			if (product.skuDetails == null)
				price = product.price + "$";
			else
			{
				// optString yields an empty string when subscriptionPeriod is absent, and then the
				// price has no suffix. "3" is tested before "1", so a period holding both digits
				// gets the month3 label. Any other non-empty period is appended as it stands after
				// a slash.
				String period = product.skuDetails.b.optString("subscriptionPeriod");
				if (period.contains("3"))
					period = AppState.getResourceString(R.string.month3);
				else if (period.contains("1"))
					period = AppState.getResourceString(R.string.month1);
				price = product.skuDetails.b.optString("price") + (period.length() == 0 ? "" : "/" + period);
			}
			holder.priceView.setText(price);

			// The paid-until line is shown only while expiryDate is after the current time.
			Date until = product.expiryDate();
			if (until.after(new Date()))
			{
				// The word "date" in the localized template is replaced by the short-format expiry
				// date.
				String date = DateFormat.getDateInstance(DateFormat.SHORT).format(until);
				String subscription = AppState.getResourceString(R.string.subscription_paid_until).replace("date", date);
				holder.subscriptionView.setText(subscription);
				holder.subscriptionView.setVisibility(View.VISIBLE);
			}

			// The switch shows the purchase state. A toggle goes through CheckedChangeListener
			// back to this holder's onClick, which is the same path as a tap on the row.
			boolean isChecked = product.isPurchased();
			holder.switchView.setChecked(isChecked);
			holder.switchView.setOnCheckedChangeListener(new CheckedChangeListener(holder));
		}

		@Override
		public int getItemCount()
		{
			return products.size();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state)
	{
		View view = inflater.inflate(R.layout.fragment_in_app, container, false);

		ProductCatalog productCatalog = AppState.getKeys();
		List<Product> products = new ArrayList<>();
		// When refreshAppType returns false, the full version always leads the list. Unless the
		// flavor is 1, other products follow if they are a full_version item with store details,
		// already purchased, or have a positive topicId in the Universal app type. For example, a
		// purchased topic pack is listed, while a full_version item without store details is left
		// out. When refreshAppType returns true, the list stays empty.
		if (!AppState.refreshAppType())
		{
			products.add(productCatalog.fullVersion);
			if (AppState.getFlavor() != 1)
				for (Product product : productCatalog.products)
					if (product != productCatalog.fullVersion &&
						((product.productId.contains("full_version") && product.skuDetails != null) ||
								product.isPurchased() ||
						AppState.getAppType() == SampleLanguage.Universal && product.topicId > 0))
						products.add(product);
		}
		this.products = products;

		adapter = new InAppAdapter();
		RecyclerView recyclerView = view.findViewById(R.id.in_app_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);

		Button button = view.findViewById(R.id.button_restore);
		button.setOnTouchListener(TouchWakeListener.INSTANCE);
		// A true result here hides the restore button; refreshAppType is called again rather than
		// reusing the earlier result.
		if (AppState.refreshAppType())
			button.setVisibility(View.GONE);

		return view;
	}

	/**
	 * Holds one row's views and the product bound to it. Row taps and switch toggles both end in
	 * onClick.
	 */
	public static class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		public final TextView titleView;
		public final TextView detailView;
		public final TextView subscriptionView;
		public final TextView priceView;
		public final SwitchCompat switchView;
		public Product product;

		@Override
		public void onClick(View view)
		{
			// The state before the reset decides the action. Only a switch that was on for an
			// unbought product starts a purchase. Switching off a bought product just puts the
			// switch back on, and switching on a bought one does nothing more.
			boolean wasChecked = switchView.isChecked();
			switchView.setChecked(product.isPurchased());												// the switch only shows the purchase state; turning it on starts a purchase
			if (wasChecked && !product.isPurchased())
			{
				ProductCatalog keys = AppState.getKeys();
				Product product = this.product;
				BillingManager purchaseManager = keys.purchaseManager;
				// When the manager is not connected, the user sees the internet message and a new
				// connection is started. This tap does not retry the purchase.
				if (purchaseManager.connected == false)
				{
					AppState.showMessageDialog(
							AppState.appContext.getString(R.string.in_app),
							AppState.appContext.getString(R.string.internet_problem));
					purchaseManager.startConnection();
				}
				else if (product.skuDetails == null)
					AppState.showMessageDialog(
							AppState.appContext.getString(R.string.in_app),
							AppState.appContext.getString(R.string.Purchase_not_available));
				else
				{
					// The buy flow takes a list of SkuDetails. Here it holds just this product's
					// entry, so the first item is always this product.
					ArrayList<SkuDetails> skuDetailsParamsList = new ArrayList<>();
					skuDetailsParamsList.add(product.skuDetails);

					if (skuDetailsParamsList.isEmpty())
						throw new IllegalArgumentException("SkuDetails must be provided.");

					for (int i = 0, size = skuDetailsParamsList.size(); i < size; i++)
						if (skuDetailsParamsList.get(i) == null)
							throw new IllegalArgumentException("SKU cannot be null.");
					// With more than one SKU, every item must match the first item's b() value and
					// its c() value. A mismatch throws IllegalArgumentException unless either
					// side's b() value is play_pass_subs.
					if (skuDetailsParamsList.size() > 1)
					{
						SkuDetails skuDetails = skuDetailsParamsList.get(0);
						String skuType = skuDetails.b();
						for (int i = 0, size = skuDetailsParamsList.size(); i < size; i++)
						{
							SkuDetails extraSkuDetails = skuDetailsParamsList.get(i);
							if (!skuType.equals("play_pass_subs") &&
									!extraSkuDetails.b().equals("play_pass_subs") &&
									!skuType.equals(extraSkuDetails.b()))
								throw new IllegalArgumentException("SKUs should have the same type.");
						}

						String skuPackageName = skuDetails.c();
						for (int i = 0, size = skuDetailsParamsList.size(); i < size; i++)
						{
							SkuDetails extraSkuDetails = skuDetailsParamsList.get(i);
							if (!skuType.equals("play_pass_subs") &&
									!extraSkuDetails.b().equals("play_pass_subs") &&
									!skuPackageName.equals(extraSkuDetails.c()))
								throw new IllegalArgumentException("All SKUs must have the same package name.");
						}
					}

					// No account, profile, old purchase token or proration is requested.
					// hasSkuPackageName is true when the first SKU's c() value is non-empty, and
					// that alone makes usePaymentsProdcutFeatures true further down.
					BuyFlowParams params = new BuyFlowParams();
					params.hasSkuPackageName = !skuDetailsParamsList.get(0).c().isEmpty();
					params.accountId = null;
					params.obfuscatedProfileId = null;
					params.oldSkuPurchaseToken = null;
					params.prorationMode = 0;
					params.skuDetailsList = skuDetailsParamsList;
					params.vrPurchaseFlow = false;

					// builds the buy intent on the billing client and launches it
					final com.android.billingclient.api.b_2 billingClient =
							(com.android.billingclient.api.b_2) purchaseManager.client;
					// The cast requires AppState.appContext to be an Activity here. Its intent
					// supplies PROXY_PACKAGE, and it starts ProxyBillingActivity.
					final Activity activity = (Activity) AppState.appContext;
					BillingResult failure;

					// Each failure check sets failure and uses break launch to jump to the single
					// billingClient.f call after the block. Success, and a non-zero response code,
					// return from inside the block instead, so f is called once per attempt.
					launch:
					{
						// If d() returns false, nothing is built and the block ends with
						// CLIENT_NOT_READY.
						if (billingClient.d())
						{
							final ArrayList<SkuDetails> arrayList = new ArrayList<>();
							arrayList.addAll(params.skuDetailsList);
							final SkuDetails skuDetails = arrayList.get(0);
							final String skuType = skuDetails.b();
							// An item of type "subs" stops with SUBSCRIPTIONS_NOT_SUPPORTED while
							// h is false.
							if (skuType.equals("subs") && !billingClient.h)
							{
								LogUtils.logWarn(
										"BillingClient",
										"Current client doesn't support subscriptions.");
								failure = ResponseCode.SUBSCRIPTIONS_NOT_SUPPORTED;
								break launch;
							}
							boolean useSubscriptionUpgradeDowngradeFeature =
									params.vrPurchaseFlow;
							// The if/else leaves the flag true when the VR flow or any
							// extra-parameter field is set. For example, a non-empty package name
							// alone makes it true, and then k must be true or
							// EXTRA_PARAMS_NOT_SUPPORTED is reported.
							boolean usePaymentsProdcutFeatures =
									(params.hasSkuPackageName || params.accountId != null || params.obfuscatedProfileId != null || params.prorationMode != 0);
							if (!useSubscriptionUpgradeDowngradeFeature && !usePaymentsProdcutFeatures)
								usePaymentsProdcutFeatures = false;
							else
								usePaymentsProdcutFeatures = true;
							if (usePaymentsProdcutFeatures && !billingClient.k)
							{
								LogUtils.logWarn(
										"BillingClient",
										"Current client doesn't support extra params for buy intent.");
								failure = ResponseCode.EXTRA_PARAMS_NOT_SUPPORTED;
								break launch;
							}
							// Several items need r to be true; otherwise the block ends with
							// MULTI_ITEM_NOT_SUPPORTED.
							if (arrayList.size() > 1 && !billingClient.r)
							{
								LogUtils.logWarn(
										"BillingClient",
										"Current client doesn't support multi-item purchases.");
								failure = ResponseCode.MULTI_ITEM_NOT_SUPPORTED;
								break launch;
							}

							// Joins each item's string form with ", " for the log lines. Two items
							// give "A, B", and one item gives no separator.
							String skuNames = "";
							for (int i = 0; i < arrayList.size(); i++)
							{
								skuNames = skuNames + arrayList.get(i);
								if (i < arrayList.size() - 1)
									skuNames = skuNames + ", ";
							}
							LogUtils.logInfo("BillingClient",
									"Constructing buy intent for " + skuNames + ", item type: " + skuType);

							final Handler handler;
							Callable callable;
							// When k is true, the task gets a full extras Bundle; otherwise
							// BuyIntentFallbackTask gets only the first SKU and its type.
							if (billingClient.k)
							{
								boolean enableFeatureInAppBillingBundle =
										billingClient.m;
								boolean enablePendingPurchase =
										billingClient.s;
								String playBillingLibraryVersion =
										billingClient.b;
								// Optional keys are put only when their value is set or non-zero,
								// so an unset field adds no key. The playBillingLibraryVersion key
								// is always present.
								Bundle extraParams =
										new Bundle();
								extraParams.putString(
										"playBillingLibraryVersion",
										playBillingLibraryVersion);
								int prorationMode =
										params.prorationMode;
								if (prorationMode != 0)
									extraParams.putInt("prorationMode", prorationMode);
								if (!TextUtils.isEmpty(params.accountId))
									extraParams.putString("accountId", params.accountId);
								if (!TextUtils.isEmpty(params.obfuscatedProfileId))
									extraParams.putString(
											"obfuscatedProfileId", params.obfuscatedProfileId);
								if (params.vrPurchaseFlow)
									extraParams.putBoolean("vr", true);
								if (!TextUtils.isEmpty(null))
									extraParams.putStringArrayList(
											"skusToReplace",
											new ArrayList<>(
													Arrays.asList(
															new String[]{null})));
								if (!TextUtils.isEmpty(params.oldSkuPurchaseToken))
									extraParams.putString(
											"oldSkuPurchaseToken", params.oldSkuPurchaseToken);
								if (!TextUtils.isEmpty(null))
									extraParams.putString(
											"oldSkuPurchaseId", null);

								if (!TextUtils.isEmpty(null))
									extraParams.putString(
											"paymentsPurchaseParams", null);
								// enablePendingPurchases is added only when both m and s are true.
								if (enableFeatureInAppBillingBundle &&
										enablePendingPurchase)
									extraParams.putBoolean("enablePendingPurchases", true);
								// These lists are built in parallel, one entry per SKU in order,
								// even when a value is empty or zero, so index i refers to the
								// same item in each. skuDetailsTokens is the exception: it keeps
								// only non-empty tokens.
								ArrayList<String> skuDetailsTokens = new ArrayList<>();
								ArrayList<String> skuOfferIdToken = new ArrayList<>();
								ArrayList<String> skuOfferId = new ArrayList<>();
								ArrayList<Integer> skuOfferType = new ArrayList<>();
								ArrayList<String> serializedDocids = new ArrayList<>();
								int arrayListSize = arrayList.size();
								boolean hasSkuOfferIdToken = false;
								boolean hasSkuOfferId = false;
								boolean hasSkuOfferType = false;
								boolean hasSkuSerializedDocid = false;
								for (int i = 0; i < arrayListSize; i++)
								{
									SkuDetails skuDetailsItem = arrayList
											.get(i);
									if (
											!skuDetailsItem.b.optString(
															"skuDetailsToken")
													.isEmpty())
									{
										skuDetailsTokens.add(
												skuDetailsItem.b.optString(
														"skuDetailsToken"));
									}
									String envelopeJson = skuDetailsItem.a;
									String skuOfferIdToken1;
									// The offer token comes from parsing the string field a as
									// JSON. Text that does not parse gives an empty token instead
									// of ending the purchase.
									try
									{
										JSONObject rawOfferIdToken = new JSONObject(
												envelopeJson);
										skuOfferIdToken1 = rawOfferIdToken.optString(
												"offer_id_token");
									}
									catch (JSONException billingResultOnError)
									{
										skuOfferIdToken1 = "";
									}
									String skuOfferId1 = skuDetailsItem.b.optString("offer_id");
									int skuOfferType1 = skuDetailsItem.b.optInt("offer_type");
									String serializedDocid1 = skuDetailsItem.b.optString("serializedDocid");
									skuOfferIdToken.add(skuOfferIdToken1);
									// The has flags record whether any item carries a value, and
									// each flag decides whether its list is sent at all.
									hasSkuOfferIdToken |= !TextUtils.isEmpty(skuOfferIdToken1);
									skuOfferId.add(skuOfferId1);
									hasSkuOfferId |= !TextUtils.isEmpty(skuOfferId1);
									skuOfferType.add(skuOfferType1);
									hasSkuOfferType |= skuOfferType1 != 0;
									hasSkuSerializedDocid |= !TextUtils.isEmpty(serializedDocid1);
									serializedDocids.add(serializedDocid1);
								}
								if (!skuDetailsTokens.isEmpty())
									extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
								// Any offer token requires p. Without it the purchase stops with
								// OFFER_ID_TOKEN_NOT_SUPPORTED before the task runs.
								if (hasSkuOfferIdToken)
								{
									if (!billingClient.p)
									{
										failure = ResponseCode.OFFER_ID_TOKEN_NOT_SUPPORTED;
										break launch;
									}
									extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", skuOfferIdToken);
								}
								if (hasSkuOfferId)
									extraParams.putStringArrayList("SKU_OFFER_ID_LIST", skuOfferId);
								if (hasSkuOfferType)
									extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", skuOfferType);
								if (hasSkuSerializedDocid)
									extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
								boolean hasSkuPackageName = false;
								if (!TextUtils.isEmpty(skuDetails.c()))
								{
									extraParams.putString("skuPackageName", skuDetails.c());
									hasSkuPackageName = true;
								}
								if (!TextUtils.isEmpty(null))
									extraParams.putString("accountName", null);
								// Items after the first go into additionalSkus and
								// additionalSkuTypes, each sized to the count minus one, because
								// the first item is passed to the task directly.
								if (arrayList.size() > 1)
								{
									ArrayList<String> additionalSkusList = new ArrayList<>(arrayList.size() - 1);
									ArrayList<String> additionalSkuTypesList = new ArrayList<>(arrayList.size() - 1);
									for (int i = 1; i < arrayList.size(); i++)
									{
										additionalSkusList.add(
												arrayList.get(i).a());
										additionalSkuTypesList.add(
												arrayList.get(i).b());
									}
									extraParams.putStringArrayList("additionalSkus",
											additionalSkusList);
									extraParams.putStringArrayList("additionalSkuTypes",
											additionalSkuTypesList);
								}
								// A PROXY_PACKAGE extra on the activity's intent is forwarded
								// along with that package's version name. If the package manager
								// does not find the package, "package not found" is sent instead.
								if (!TextUtils.isEmpty(
										activity.getIntent()
												.getStringExtra("PROXY_PACKAGE")))
								{
									String proxyPackage = activity
											.getIntent()
											.getStringExtra("PROXY_PACKAGE");
									extraParams.putString("proxyPackage", proxyPackage);
									try
									{
										String proxyPackageVersion = billingClient.e
												.getPackageManager()
												.getPackageInfo(proxyPackage, 0)
												.versionName;
										extraParams.putString("proxyPackageVersion",
												proxyPackageVersion);
									}
									catch (PackageManager.NameNotFoundException e)
									{
										extraParams.putString("proxyPackageVersion",
												"package not found");
									}
								}
								// The number given to the task is chosen in order. It is 15 when q
								// is set and a package name was put, else 9 when m is set, else 7
								// for the VR flow, else 6. For example, q with a package name
								// gives 15 whatever m is, and with q and m both false and no VR
								// flow it gives 6.
								callable = new BuyIntentTask(billingClient,
										billingClient.q && hasSkuPackageName
												? 15
												: billingClient.m
										? 9
										: useSubscriptionUpgradeDowngradeFeature
												? 7
												: 6,
										skuDetails,
										skuType,
										params,
										extraParams);
								handler = billingClient.c;
							}
							else
							{
								BuyIntentFallbackTask fallbackTask = new BuyIntentFallbackTask(
										billingClient, skuDetails, skuType);
								handler = billingClient.c;
								callable = fallbackTask;
							}
							// The task is submitted through h with handler c and a 5000 ms limit.
							// get then blocks this click handler for at most 5000 ms while waiting
							// for the result Bundle.
							final Future future = billingClient.h(callable, 5000L, null, handler);
							try
							{
								Bundle resultBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);

								int responseCode = LogUtils.getResponseCode(resultBundle, "BillingClient");
								LogUtils.getDebugMessage(resultBundle, "BillingClient");
								// A non-zero response code is reported to the client as a new
								// BillingResult, and the method returns without passing through
								// break launch.
								if (responseCode != 0)
								{
									LogUtils.logWarn(
											"BillingClient",
											"Unable to buy item, Error response code: " + responseCode);
									BillingResult result = new BillingResult();
									result.responseCode = responseCode;
									billingClient.f(result);
									return;
								}

								// On success, the PendingIntent found under BUY_INTENT is handed
								// to ProxyBillingActivity, which is started from the current
								// activity.
								Intent intent = new Intent(activity, ProxyBillingActivity.class);
								intent.putExtra(
										"BUY_INTENT",
										(PendingIntent) resultBundle.getParcelable("BUY_INTENT"));
								activity.startActivity(intent);
							}
							catch (TimeoutException | CancellationException e)
							{
								// A timed-out or cancelled future maps to TIMEOUT.
								LogUtils.logWarn("BillingClient",
										"Time out while launching billing flow: ; for sku: " + skuNames + "; try to reconnect");
								failure = ResponseCode.TIMEOUT;
								break launch;
							}
							catch (Exception e)
							{
								// Any other exception, such as one thrown by the task or by the
								// Bundle cast, maps to CLIENT_NOT_READY.
								LogUtils.logWarn("BillingClient",
										"Exception while launching billing flow: ; for sku: " + skuNames + "; try to reconnect");
								failure = ResponseCode.CLIENT_NOT_READY;
								break launch;
							}
							BillingResult okResult = ResponseCode.OK;
							return;
						}
						failure = ResponseCode.CLIENT_NOT_READY;
					}
					billingClient.f(failure);
				}
			}
		}

		public ProductViewHolder(View view)
		{
			super(view);
			this.titleView = view.findViewById(R.id.in_app_title_text_view);
			this.detailView = view.findViewById(R.id.in_app_detail_text_view);
			this.subscriptionView = view.findViewById(R.id.in_app_subscription_text_view);
			this.priceView = view.findViewById(R.id.in_app_price_text_view);
			this.switchView = view.findViewById(R.id.in_app_switch);
			// The whole row listens for clicks, so a tap anywhere on it runs the same purchase
			// path as toggling the switch.
			view.setOnClickListener(this);

		}
	}
}
