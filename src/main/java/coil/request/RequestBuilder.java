/*
 * Collects image request settings and turns them into an ImageRequest. A builder starts either
 * from an existing request, copying its values into its fields, or from just a context with
 * defaults from DrawableFactory. build fills each unset value from a fixed chain: the builder's
 * own field, then a value carried over from the source request, then a default or computed
 * fallback. The fallbacks include a lifecycle found from the context and a display-based size
 * resolver.
 */
package coil.request;

import app.util.ErrorLogger;
import app.util.MapCapacity;

import app.content.HttpContent;
import app.display.CustomSizeResolver;
import app.display.DisplaySizeFactory;
import app.display.SizeResolver;
import app.image2.DrawableFactory;
import app.image2.SupportedConfigs;
import app.image3.UpdateHost;
import app.placeholder.ListenerProvider;
import app.coroutine2.ViewElementImpl;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import coil.request.CachePolicy;
import coil.size.Precision;
import coil.size.Scale;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.EmptyList;

import okhttp3.Headers;

public final class RequestBuilder {
    public final boolean allowHardware;
    public final boolean allowRecycle;
    public Lifecycle lifecycle;
    public final Context context;
    public ImageDefaults defaults;
    /**
     * Holds the source request's resolved size resolver, used only when memoryCacheKey is null.
     */
    public SizeResolver diskCacheKey;
    public Object data;
    public Integer height;
    public final Headers.Builder headers;
    /**
     * Size resolver as set in the options; it takes priority over diskCacheKey.
     */
    public SizeResolver memoryCacheKey;
    public ListenerProvider target;
    public final LinkedHashMap parameters;
    public Precision precision;
    public Scale scale;
    /**
     * Holds the source request's resolved scale, used only when scale is null.
     */
    public Scale scaleOverride;
    public final UpdateHost sizeResolver;
    public final List transformations;
    public Integer width;

    public RequestBuilder(ImageRequest request, Context context) {
        this.context = context;
        this.defaults = request.defaults;
        this.data = request.data;
        this.target = request.target;
        RequestOptions options = request.options;
        this.precision = options.precision;
        this.transformations = request.transformations;
        // Copies the headers into a new builder, so edits here do not change the source request's
        // headers.
        this.headers = request.headers.newBuilder();
        this.parameters = MapCapacity.toMutableMap(request.parameters.map);
        this.allowHardware = request.allowHardware;
        this.allowRecycle = request.allowRecycle;
        FrameUtil frameUtil = request.frameUtil;
        this.sizeResolver = new UpdateHost(frameUtil);
        this.width = request.width;
        this.height = request.height;
        this.memoryCacheKey = options.sizeResolver;
        this.scale = options.scale;
        // Context is compared by identity. Lifecycle, resolver and scale carry over only for the
        // same context object; otherwise they are cleared, so build derives them again from the
        // new context.
        if (request.context == context) {
            this.lifecycle = request.lifecycle;
            this.diskCacheKey = request.sizeResolver;
            this.scaleOverride = request.scale;
        } else {
            this.lifecycle = null;
            this.diskCacheKey = null;
            this.scaleOverride = null;
        }
    }

    /**
     * Headers, parameters and the frame holder start as null; build turns each into an empty
     * value.
     */
    public RequestBuilder(Context context) {
        this.context = context;
        this.defaults = DrawableFactory.imageDefaults;
        this.data = null;
        this.target = null;
        this.precision = null;
        this.transformations = EmptyList.INSTANCE;
        this.headers = null;
        this.parameters = null;
        this.allowHardware = true;
        this.allowRecycle = true;
        this.sizeResolver = null;
        this.width = null;
        this.height = null;
        this.memoryCacheKey = null;
        this.scale = null;
        this.lifecycle = null;
        this.diskCacheKey = null;
        this.scaleOverride = null;
    }

    public final ImageRequest build() {
        Bitmap.Config config;
        Object requestData;
        requestData = this.data;
        // Null data becomes NullRequestData, so the built request never holds null data.
        if (requestData == null) {
            requestData = NullRequestData.INSTANCE;
        }
        ListenerProvider listener = this.target;
        ImageDefaults imageDefaults = this.defaults;
        // Bitmap config always comes from the defaults and cannot be set on the builder.
        config = imageDefaults.bitmapConfig;
        Precision precision = this.precision;
        if (precision == null) {
            precision = imageDefaults.precision;
        }
        HttpContent httpContent = imageDefaults.httpContent;
        Headers.Builder headersBuilder = this.headers;
        Headers headers = headersBuilder == null ? null : headersBuilder.build();
        Headers headers1;
        // A missing headers builder gives SupportedConfigs.emptyHeaders instead of null.
        if (headers == null) {
            headers1 = SupportedConfigs.emptyHeaders;
        } else {
            Bitmap.Config[] configs = SupportedConfigs.configs;
            headers1 = headers;
        }
        LinkedHashMap linkedHashMap = this.parameters;
        ParameterMap parameterMap = linkedHashMap == null ? null : new ParameterMap(ErrorLogger.toMap(linkedHashMap));
        // Null parameters become ParameterMap.EMPTY.
        ParameterMap httpContent2 = parameterMap == null ? ParameterMap.EMPTY : parameterMap;
        boolean allowHardware = this.allowHardware;
        boolean allowRgb565 = this.defaults.allowRgb565;

        boolean preferQualityOverSpeed = false;

        CachePolicy memoryCachePolicy = this.defaults.memoryCachePolicy;
        CachePolicy diskCachePolicy = this.defaults.diskCachePolicy;
        CachePolicy networkCachePolicy = this.defaults.networkCachePolicy;
        ViewElementImpl coroutineDispatcher = this.defaults.coroutineDispatcher;
        ViewElementImpl coroutineDispatcher2 = this.defaults.coroutineDispatcher2;
        ViewElementImpl coroutineDispatcher3 = this.defaults.coroutineDispatcher3;
        ViewElementImpl coroutineDispatcher4 = this.defaults.coroutineDispatcher4;
        Lifecycle lifecycle = this.lifecycle;
        // Walks down the ContextWrapper chain through getBaseContext until a LifecycleOwner is
        // reached. For example, a wrapper around an activity that owns a lifecycle yields that
        // activity's lifecycle. If the chain ends at a non-wrapper, or the owner returns null,
        // GlobalLifecycle is used.
        if (lifecycle == null) {
            // Unwrap the context until a lifecycle owner is found.
            Context context2 = this.context;
            while (true) {
                if (context2 instanceof LifecycleOwner) {
                    lifecycle = ((LifecycleOwner) context2).getLifecycle();
                } else {
                    if (context2 instanceof ContextWrapper) {
                        context2 = ((ContextWrapper) context2).getBaseContext();
                        continue;
                    }
                    lifecycle = null;
                }
                if (lifecycle == null) {
                    lifecycle = GlobalLifecycle.INSTANCE;
                }
                break;
            }
        }
        // Resolver priority is memoryCacheKey, then diskCacheKey, then a new DisplaySizeFactory
        // for this builder's context.
        SizeResolver sizeResolver = this.memoryCacheKey;
        if (sizeResolver == null) {
            SizeResolver sizeResolver2 = this.diskCacheKey;
            if (sizeResolver2 == null) {
                sizeResolver2 = new DisplaySizeFactory(this.context);
            }
            sizeResolver = sizeResolver2;
        }
        // Scale priority is the builder value, then the value carried from the source request,
        // then Scale.FIT.
        Scale scale = this.scale;
        if (scale == null) {
            scale = this.scaleOverride;
            if (scale == null) {
                SizeResolver explicitResolver = this.memoryCacheKey;
                if (explicitResolver instanceof CustomSizeResolver) {
                    scale = Scale.FIT;
                }
                scale = Scale.FIT;
            }
        }
        UpdateHost sizeResolver2 = this.sizeResolver;
        // Converts the frame holder's map into a FrameUtil; without one, FrameUtil.EMPTY is used.
        FrameUtil frameUtil = sizeResolver2 == null ? null : new FrameUtil(ErrorLogger.toMap((LinkedHashMap) sizeResolver2.target));
        FrameUtil scaleResolver = frameUtil == null ? FrameUtil.EMPTY : frameUtil;
        Integer width = this.width;
        Integer height = this.height;
        // Stores the builder's raw values, which may be null, alongside the resolved sizeResolver,
        // scale and precision passed separately below.
        RequestOptions cacheKey = new RequestOptions(this.memoryCacheKey, this.scale, this.precision);
        Context context = this.context;
        List transformations = this.transformations;
        return new ImageRequest(context, requestData, listener, config, precision, transformations, httpContent, headers1, httpContent2, allowHardware, allowRgb565, preferQualityOverSpeed, this.allowRecycle, memoryCachePolicy, diskCachePolicy, networkCachePolicy, coroutineDispatcher, coroutineDispatcher2, coroutineDispatcher3, coroutineDispatcher4, lifecycle, sizeResolver, scale, scaleResolver, width, height, cacheKey, this.defaults);
    }
}
