/* Stand-in for DSBridge 3.x (wendu.dsbridge, not served here): a WebView that speaks the dsbridge.js protocol, so the page can call Java objects added with addJavascriptObject and Java can call handlers the page registered. */
package wendu.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DWebView extends WebView {

    private static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> callInfoList;
    private int callID = 0;
    private JavascriptCloseWindowListener javascriptCloseWindowListener;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new InnerJavascriptInterface(), BRIDGE_NAME);
        addJavascriptObject(new InnerDsbApi(), "_dsb");
    }

    /**
     * The page calls the object's public @JavascriptInterface methods taking (Object) or
     * (Object, CompletionHandler) as "namespace.method"; a null namespace means plain "method".
     */
    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    public void setJavascriptCloseWindowListener(JavascriptCloseWindowListener listener) {
        javascriptCloseWindowListener = listener;
    }

    @Override
    public void loadUrl(String url) {
        callInfoList = new ArrayList<>();
        super.loadUrl(url);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callHandler(method, null, handler);
    }

    /**
     * Calls a handler the page registered with dsBridge.register; calls made before the page has
     * initialised dsbridge wait until it has.
     */
    public synchronized <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        int id = ++callID;
        if (handler != null) {
            handlerMap.put(id, handler);
        }
        String info;
        try {
            JSONObject call = new JSONObject();
            call.put("method", method);
            call.put("callbackId", id);
            call.put("data", new JSONArray(args == null ? new Object[0] : args).toString());
            info = call.toString();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        if (callInfoList != null) {
            callInfoList.add(info);
        } else {
            dispatchJavascriptCall(info);
        }
    }

    private void dispatchJavascriptCall(String info) {
        evaluate("window._handleMessageFromNative(" + info + ")");
    }

    private void evaluate(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }

    private String callJava(String methodName, String argStr) {
        String namespace = "";
        int index = methodName.lastIndexOf('.');
        if (index != -1) {
            namespace = methodName.substring(0, index);
            methodName = methodName.substring(index + 1);
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            Object jsb = javaScriptNamespaceInterfaces.get(namespace);
            if (jsb == null) {
                return ret.toString();
            }
            JSONObject args = new JSONObject(argStr);
            final String callback = args.has("_dscbstub") ? args.getString("_dscbstub") : null;
            Object arg = args.has("data") ? args.get("data") : null;
            Method method;
            boolean async = true;
            try {
                method = jsb.getClass().getMethod(methodName, Object.class, CompletionHandler.class);
            } catch (NoSuchMethodException e) {
                async = false;
                method = jsb.getClass().getMethod(methodName, Object.class);
            }
            if (method.getAnnotation(JavascriptInterface.class) == null) {
                return ret.toString();
            }
            method.setAccessible(true);
            if (async) {
                method.invoke(jsb, arg, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        if (callback == null) {
                            return;
                        }
                        try {
                            JSONObject result = new JSONObject();
                            result.put("code", 0);
                            result.put("data", retValue);
                            evaluate(callback + "(" + result + ".data);delete window." + callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                Object retData = method.invoke(jsb, arg);
                ret.put("code", 0);
                ret.put("data", retData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    private class InnerJavascriptInterface {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            return callJava(methodName, argStr);
        }
    }

    /**
     * The "_dsb" methods dsbridge.js itself calls.
     */
    private class InnerDsbApi {

        @JavascriptInterface
        public void dsinit(Object args) {
            mainHandler.post(() -> {
                synchronized (DWebView.this) {
                    if (callInfoList != null) {
                        for (String info : callInfoList) {
                            dispatchJavascriptCall(info);
                        }
                        callInfoList = null;
                    }
                }
            });
        }

        @JavascriptInterface
        public void returnValue(final Object obj) {
            mainHandler.post(() -> {
                JSONObject jsonObject = (JSONObject) obj;
                try {
                    int id = jsonObject.getInt("id");
                    boolean isCompleted = jsonObject.getBoolean("complete");
                    OnReturnValue handler = handlerMap.get(id);
                    if (handler != null) {
                        handler.onValue(jsonObject.has("data") ? jsonObject.get("data") : null);
                        if (isCompleted) {
                            handlerMap.remove(id);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @JavascriptInterface
        public void closePage(Object object) {
            mainHandler.post(() -> {
                if (javascriptCloseWindowListener == null || javascriptCloseWindowListener.onClose()) {
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
        }
    }

    public interface JavascriptCloseWindowListener {

        /**
         * Return false to keep the page when it calls window.close().
         */
        boolean onClose();
    }
}
