/*
 * registerComponents adds a factory that gives Glide a StorageLoader for any StorageReference
 * model. Each load is keyed by the reference's path and fetched by a StorageFetcher, which
 * downloads the whole object into memory and hands Glide a ByteArrayInputStream. applyOptions
 * leaves Glide's builder as it is.
 */
package com.torlarix.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.StorageReference;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Lets Glide load the app's Firebase Storage images: Glide.with(..).load(StorageReference) is
 * fetched through StorageReference.getBytes(). Declared in the manifest as a GlideModule.
 */
public class StorageGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // append adds this loader after Glide's built-in ones; loads of other model types are
        // unaffected.
        registry.append(StorageReference.class, InputStream.class, new ModelLoaderFactory<StorageReference, InputStream>() {
            @Override
            public ModelLoader<StorageReference, InputStream> build(MultiModelLoaderFactory multiFactory) {
                return new StorageLoader();
            }

            @Override
            public void teardown() {
            }
        });
    }

    private static class StorageLoader implements ModelLoader<StorageReference, InputStream> {
        @Override
        public LoadData<InputStream> buildLoadData(StorageReference reference, int width, int height, Options options) {
            // The key is the storage path, so two references to the same path share one Glide
            // cache entry.
            return new LoadData<>(new ObjectKey(reference.getPath()), new StorageFetcher(reference));
        }

        @Override
        public boolean handles(StorageReference reference) {
            // Every StorageReference is accepted.
            return true;
        }
    }

    private static class StorageFetcher implements DataFetcher<InputStream> {
        private final StorageReference reference;

        StorageFetcher(StorageReference reference) {
            this.reference = reference;
        }

        /** Runs on Glide's own threads, so it waits for the bytes. */
        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            try {
                // getBytes with Long.MAX_VALUE sets no size limit, so the whole object is held in
                // memory. Tasks.await blocks the calling thread and throws if it is called on the
                // main thread.
                callback.onDataReady(new ByteArrayInputStream(Tasks.await(reference.getBytes(Long.MAX_VALUE))));
            } catch (Exception e) {
                // Tasks.await wraps a task failure in an ExecutionException, so the storage error
                // inside it is passed to Glide; an exception without an Exception cause is passed
                // as it is.
                callback.onLoadFailed(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
            }
        }

        /**
         * Nothing to release, since the data is a byte array stream in memory.
         */
        @Override
        public void cleanup() {
        }

        /**
         * Does nothing; a getBytes that has already started is left to finish.
         */
        @Override
        public void cancel() {
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            // REMOTE tells Glide the data came from the network, which its disk cache strategy
            // takes into account.
            return DataSource.REMOTE;
        }
    }
}
