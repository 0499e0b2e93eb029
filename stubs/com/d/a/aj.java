// Stand-in for the obfuscated image loader com.d.a.aj that the EPG rows call: a thin adapter that
// hands on to Picasso 2.5.2.
package com.d.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class aj {

    private final Picasso picasso;

    public aj(Context context) {
        picasso = Picasso.with(context);
    }

    /** A request for the image at url. */
    public Request a(String url) {
        return new Request(picasso.load(url));
    }

    /** Cancels any pending load into view. */
    public void a(ImageView view) {
        picasso.cancelRequest(view);
    }

    public static final class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        /** Loads the image into view. */
        public void a(ImageView view) {
            creator.into(view);
        }
    }
}
