/*
 * Bridges a Flutter MethodChannel named ai_art to the billing client built in onCreate.
 * configureFlutterEngine dispatches in_app_purchase, check_purchase and restore_purchase calls.
 * Each path wraps its billing work in runAfterBillingConnected, which passes a new
 * BillingSetupListener to billingClient.l and runs the work when that listener's b() is called.
 * Results go back to Dart as separate invokeMethod calls: purchase-flow outcomes arrive in
 * purchasesUpdatedListener and handlePurchase and are sent as in_app_purchase, while check and
 * restore results pass through a callback into sendPurchaseEvent under the original method name.
 * Both senders read deviceChannel, so configureFlutterEngine must have run before any result is
 * sent.
 */
package com.obrolio.ai_art.ai_art_generator

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.b_2
import com.android.billingclient.api.e_2
import com.android.billingclient.api.g_2
import com.android.billingclient.api.h_2
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import p.i_2

class MainActivity : FlutterActivity() {

    /**
     * Built in onCreate. The ?. calls do nothing while it is null, but launchInAppFlow and
     * launchSubscriptionFlow use !! and throw instead.
     */
    private var billingClient: b_2? = null
    /**
     * Assigned in configureFlutterEngine. Reading it earlier throws
     * UninitializedPropertyAccessException, which both senders would hit.
     */
    lateinit var deviceChannel: MethodChannel
    lateinit var pendingResult: MethodChannel.Result

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // The Dart side must open a channel with this same name to receive the invokeMethod calls
        // sent below.
        deviceChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "ai_art")
        deviceChannel.setMethodCallHandler { call, result ->
            pendingResult = result
            // Method names other than these three match no branch and are ignored.
            when {
                call.method == "in_app_purchase" -> {
                    // Arguments must be a map holding a String purchase_key and an Int
                    // purchase_type; any other shape makes these casts throw inside the handler.
                    val arguments = call.arguments as HashMap<*, *>
                    val purchaseKey = arguments["purchase_key"] as String
                    // A purchase_type other than 0 or 1 matches neither branch, so nothing is
                    // queried and no event is ever sent back.
                    when (arguments["purchase_type"] as Int) {
                        0 -> querySubscriptionProductDetails(purchaseKey)
                        1 -> queryInAppProductDetails(purchaseKey)
                    }
                }
                call.method == "check_purchase" -> {
                    Log.e("ai_art", "check_purchase")
                    // Check and restore differ only in the callback class, and each callback just
                    // echoes call.method, so results return under check_purchase or
                    // restore_purchase respectively.
                    queryPurchasesWithRestore(callback = CheckPurchaseCallback(this, call))
                }
                call.method == "restore_purchase" -> {
                    Log.e("ai_art", "restore_purchase")
                    queryPurchasesWithRestore(callback = RestorePurchaseCallback(this, call))
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // After the base setup, billingClient is built with purchasesUpdatedListener passed to
        // d(). That property is declared further down, but as an initializer it already holds its
        // value when onCreate runs.
        super.onCreate(savedInstanceState)
        // Purchases
        billingClient = b_2.h(this)
            .d(purchasesUpdatedListener)
            .b()
            .a()
    }

    // QUERY PURCHASE DETAILS
    private fun querySubscriptionProductDetails(key: String) {
        // Builds a one-product request for key with type "subs", but the lookup itself waits
        // inside runAfterBillingConnected.
        val queryProductDetailsParams =
            h_2.a()
                .b(
                    y1.g_2.l(
                        h_2.b_2.a()
                            .b(key)
                            .c("subs")
                            .a()
                    )
                )
                .a()

        runAfterBillingConnected {
            billingClient?.i(
                queryProductDetailsParams
            ) { billingResult: e_2, productDetailsList: MutableList<g_2> ->
                Log.e("billingResult", billingResult.b().toString())
                // When b() is 0, only the first returned product is launched. An empty list or any
                // other code sends a failed in_app_purchase event with a null key and a null
                // timestamp.
                if (billingResult.b() == 0) {
                    if (productDetailsList.isNotEmpty()) {
                        launchSubscriptionFlow(productDetailsList[0])
                    } else {
                        sendInAppPurchaseEvent(
                            success = false,
                            purchaseKey = null,
                            timestamp = null,
                        )
                        Log.e("TAG", "onProductDetailsResponse: No products")
                    }
                } else {
                    sendInAppPurchaseEvent(
                        success = false,
                        purchaseKey = null,
                        timestamp = null,
                    )
                }
            }
        }
    }

    /**
     * Works like querySubscriptionProductDetails but with type "inapp" and no offer token. Its
     * failure events omit timestamp, so the default 0L is sent rather than null.
     */
    private fun queryInAppProductDetails(key: String) {
        val productList = h_2.b_2.a()
            .b(key)
            .c("inapp").a()
        val queryProductDetailsParams =
            h_2.a()
                .b(y1.g_2.l(productList))
                .a()

        runAfterBillingConnected {
            billingClient?.i(queryProductDetailsParams) { billingResult,
                                                          productDetailsList ->
                // check billingResult
                // process returned productDetailsList
                if (billingResult.b() == 0) {
                    if (productDetailsList.isNotEmpty()) {
                        launchInAppFlow(productDetailsList[0])
                    } else {
                        sendInAppPurchaseEvent(
                            success = false,
                            purchaseKey = null,
                        )
                        Log.e("TAG", "onProductDetailsResponse: No products")
                    }
                } else {
                    sendInAppPurchaseEvent(
                        success = false,
                        purchaseKey = null,
                    )
                }
            }
        }
    }

    /**
     * Launches the flow for a single product and is called only after a successful "inapp" lookup.
     * Its outcome arrives later in purchasesUpdatedListener, not here.
     */
    private fun launchInAppFlow(productDetails: g_2) {
        val productDetailsParamsList =
            y1.g_2.l(
                com.android.billingclient.api.d_2.b_2.a()
                    .c(productDetails)
                    .a()
            )

        val billingFlowParams = com.android.billingclient.api.d_2.a()
            .d(productDetailsParamsList)
            .a()

        // Launch the billing flow

        billingClient!!.g(this, billingFlowParams)
    }

    /**
     * Subscription variant. productDetails.f() must be non-null and non-empty, otherwise the !! or
     * the [0] index throws inside the lookup callback.
     */
    private fun launchSubscriptionFlow(productDetails: g_2) {
        val productDetailsParamsList =
            y1.g_2.l(
                com.android.billingclient.api.d_2.b_2.a()
                    .c(productDetails)
                    // offer token of the first offer of the product
                    .b(productDetails.f()!![0].d())
                    .a()
            )

        val billingFlowParams = com.android.billingclient.api.d_2.a()
            .d(productDetailsParamsList)
            .a()

        // Launch the billing flow

        billingClient!!.g(this, billingFlowParams)
    }

    /**
     * Every call builds its own BillingSetupListener, so nested uses such as
     * acknowledgeInAppPurchase inside a query each wait on a separate listener. If billingClient
     * is null, callback never runs and the caller gets no reply.
     */
    private fun runAfterBillingConnected(callback: () -> Unit) {
        billingClient?.l(BillingSetupListener(callback))
    }

    /**
     * With code 0 and a non-null list, each purchase goes to handlePurchase. Code 0 with a null
     * list falls through to the final else, as does every code other than 0 and 1, and those paths
     * send a failed event.
     */
    private val purchasesUpdatedListener =
        i_2 { billingResult: e_2, purchases: MutableList<Purchase>? ->
            if (billingResult.b() == 0 && purchases != null) {
                for (purchase in purchases) {
                    handlePurchase(purchase)
                }
            } else if (billingResult.b() == 1) {
                // Handle an error caused by a user cancelling the purchase flow.
                sendInAppPurchaseEvent(
                    success = false,
                    purchaseKey = null,
                    timestamp = null,
                )
                Log.e("TAG", "onPurchasesUpdated: USER_CANCELED")
            } else {
                sendInAppPurchaseEvent(
                    success = false,
                    purchaseKey = null,
                    timestamp = null,
                )
                Log.e("TAG", "onPurchasesUpdated: Error")
                // Handle any other error codes.
            }
        }


    //    purchases
    private fun handlePurchase(purchase: Purchase) {
        // Purchase delivered to the PurchasesUpdatedListener.
        if (purchase.g() == 1) {
            // Only purchases whose g() is 1 reach this branch; all others are dropped with no
            // event. When l() is false, success is reported only after the acknowledgement
            // listener answers.
            if (!purchase.l()) {
                acknowledgePurchase(purchase) {
                    // A nonzero b() from the first attempt triggers exactly one second attempt.
                    // Only that attempt's code then decides success, and a failure reports f()[0]
                    // with a null timestamp.
                    if (it.b() != 0) {
                        Log.e("TAG", it.a().toString())
                        // retry once the billing client is connected
                        acknowledgeInAppPurchase(purchase) {
                            if (it.b() != 0) {
                                sendInAppPurchaseEvent(
                                    success = false,
                                    purchaseKey = purchase.f()[0],
                                    timestamp = null,
                                )
                            } else {
                                sendInAppPurchaseEvent(
                                    success = true,
                                    purchaseKey = purchase.f()[0],
                                    timestamp = purchase.h(),
                                )
                            }
                        }
                    } else {
                        Log.e("TAG", it.b().toString())
                        sendInAppPurchaseEvent(
                            success = true,
                            purchaseKey = purchase.f()[0],
                            timestamp = purchase.h(),
                        )
                    }
                }
            } else {
                // Already acknowledged: report the successful purchase.
                sendInAppPurchaseEvent(
                    success = true,
                    purchaseKey = purchase.f()[0],
                    timestamp = purchase.h(),
                )
            }
        }

    }

    /**
     * Unlike acknowledgeInAppPurchase, this sends immediately without waiting on a connection
     * listener. If billingClient is null, the listener is never called.
     */
    private fun acknowledgePurchase(purchase: Purchase, listener: p.b_2) {
        val acknowledgePurchaseParams =
            p.a_2.b()
                .b(purchase.i())
                .a()
        billingClient?.a(
            acknowledgePurchaseParams
        ) { billingResult: e_2 ->
            listener.a(billingResult)
        }
    }

    //     IN APP PURCHASE

    private fun queryInAppPurchases(callback: (Boolean, String?, Long?) -> Unit) {
        // Calls callback once per returned "inapp" purchase, so three purchases give three calls.
        // Purchases where l() is true report at once, and the rest report after acknowledgement.
        // An empty list or a nonzero b() gives a single call with false, null, null.
        runAfterBillingConnected {
            billingClient?.k(
                p.k_2
                    .a()
                    .b("inapp")
                    .a()
            ) { result, purchaseList ->
                if (result.b() == 0) {
                    Log.e("query In APP", "${purchaseList.size} size")
                    if (purchaseList.size > 0) {
                        for (purchase in purchaseList) {
                            if (purchase.l()) {
                                callback(true, purchase.f()[0], purchase.h())
                            } else {
                                acknowledgeInAppPurchase(purchase) { it ->
                                    if (it.b() != 0) {
                                        callback(
                                            false, purchase.f()[0],
                                            null
                                        )
                                    } else {
                                        callback(
                                            true, purchase.f()[0],
                                            purchase.h()
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        callback(false, null, null)
                    }
                } else {
                    callback(false, null, null)
                }

            }
        }
    }

    /**
     * Queries "subs" first and falls back to queryInAppPurchases only when that query returns code
     * 0 with an empty list. So whenever any subscription is returned, in-app purchases are not
     * reported here.
     */
    private fun queryPurchasesWithRestore(callback: (Boolean, String?, Long?) -> Unit) {
        runAfterBillingConnected {
            billingClient?.k(
                p.k_2
                    .a()
                    .b("subs")
                    .a()
            ) { result, purchaseList ->
                if (result.b() == 0) {
                    Log.e("queryPurchasesAsync", "${purchaseList.size} size")
                    if (purchaseList.size > 0) {

                        for (purchase in purchaseList) {
                            if (purchase.l()) {
                                callback(true, purchase.f()[0], purchase.h())
                            } else {
                                acknowledgeInAppPurchase(purchase) { it ->
                                    if (it.b() != 0) {
                                        callback(false, purchase.f()[0], null)
                                    } else {
                                        callback(true, purchase.f()[0], purchase.h())
                                    }
                                }
                            }
                        }
                    } else {
                        // no subscriptions: fall back to the in-app purchases
                        this.queryInAppPurchases(callback = ForwardingCallback(callback))
                    }
                } else {
                    callback(false, null, null)
                }

            }
        }

    }

    /**
     * Defers the acknowledgement until a new connection listener fires, then works the same way as
     * acknowledgePurchase.
     */
    private fun acknowledgeInAppPurchase(purchase: Purchase, listener: p.b_2) {
        runAfterBillingConnected {
            val acknowledgePurchaseParams =
                p.a_2.b()
                    .b(purchase.i())
                    .a()
            billingClient?.a(
                acknowledgePurchaseParams
            ) { billingResult: e_2 ->
                listener.a(billingResult)
            }
        }
    }

    // SEND IN APP PURCHASE
    private fun sendInAppPurchaseEvent(
        success: Boolean,
        purchaseKey: String?,
        timestamp: Long? = 0L,
    ) {
        // Posted to the main looper with a 100 ms delay, so invokeMethod always runs on the main
        // thread whatever thread the billing callback used. The map carries purchase_key,
        // purchase_status and timestamp.
        Handler(Looper.getMainLooper()).postDelayed({
            val returnParam = HashMap<String, Any?>()
            returnParam["purchase_key"] = purchaseKey
            returnParam["purchase_status"] = success
            returnParam["timestamp"] = timestamp
            Log.e("deviceChannel", deviceChannel.toString())
            deviceChannel.invokeMethod("in_app_purchase", returnParam)

        }, 100)
    }


    // SEND RESULT UNDER THE GIVEN CHANNEL METHOD
    internal fun sendPurchaseEvent(
        success: Boolean,
        purchaseKey: String?,
        method: String,
        timestamp: Long?,
    ) {
        // Uses the same map and delay as sendInAppPurchaseEvent, but the Dart method name comes
        // from the caller, and timestamp has no default.
        Handler(Looper.getMainLooper()).postDelayed({
            val returnParam = HashMap<String, Any?>()
            returnParam["purchase_key"] = purchaseKey
            returnParam["purchase_status"] = success
            returnParam["timestamp"] = timestamp
            Log.e("deviceChannel", deviceChannel.toString() + " , " + method)
            deviceChannel.invokeMethod(method, returnParam)

        }, 100)
    }
}
