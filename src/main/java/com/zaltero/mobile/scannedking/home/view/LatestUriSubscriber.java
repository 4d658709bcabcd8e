/*
 * Source for an RxJava Flowable. On each subscription it runs one media store query for images
 * whose file path contains "Screenshot", sorted newest first by date added. It then emits at most
 * one content Uri and completes.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Looks up the newest screenshot in the media store and emits its Uri; emits nothing when there
 * is none.
 */
class LatestUriSubscriber implements FlowableOnSubscribe<Uri> {
    final MainFragment fragment;

    LatestUriSubscriber(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void subscribe(FlowableEmitter<Uri> emitter) {
        // A detached fragment has no content resolver to query, so the stream completes without
        // emitting.
        if (fragment.getActivity() == null) {
            emitter.onComplete();
            return;
        }
        String[] projection = {MediaStore.Images.Media._ID};
        Cursor cursor = fragment.getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.DATA + " LIKE ?", new String[]{"%Screenshot%"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor means the query returned nothing usable. Only the first row, the newest
        // match, is read, and its id is appended to the external images Uri.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                emitter.onNext(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
            cursor.close();
        }
        emitter.onComplete();
    }
}
