/*
 * Plugs into Glide's RequestManagerRetriever as its factory, so the request managers Glide builds
 * for each lifecycle are GlideRequests instead of plain RequestManager objects.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.lanberia.app.exchangerate.svg.GlideRequests;

public final class GlideRequestsFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public @NonNull
    RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode requestManagerTreeNode, @NonNull Context context) {
        // The arguments pass through unchanged, so lifecycle binding and the request tree stay
        // with Glide's own logic.
        return new GlideRequests(glide, lifecycle, requestManagerTreeNode, context);
    }
}
