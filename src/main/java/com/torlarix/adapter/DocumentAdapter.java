/*
 * Binds Document records into RecyclerView rows that show an image loaded with Picasso, the
 * document type and a reference number, with a divider between rows. The list is held by reference
 * and read on every bind, so after changing it the caller has to notify the adapter before the
 * rows reflect the change.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torlarix.dataobject.Document;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;

import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.MyViewHolder> {
    private final Context context;
    private final FontTypes fontTypes;
    private final List<Document> documentList;

    public DocumentAdapter(Context context, List<Document> documentList) {
        this.context = context;
        this.documentList = documentList;
        fontTypes = new FontTypes(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.document_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The same position drives both the record lookup and the divider test below.
        Document document = documentList.get(position);

        // The image is loaded only for a non-null, non-empty address; otherwise any pending load is
        // cancelled and the image view is cleared.
        if (document.getImage() != null && !document.getImage().isEmpty()) {
            Picasso.get().load(document.getImage()).into(holder.documentImage);
        } else {
            Picasso.get().cancelRequest(holder.documentImage);
            holder.documentImage.setImageDrawable(null);
        }

        // Type and reference number are set on every bind, so a recycled holder never keeps
        // another document's text.
        holder.documentTypeText.setText(document.getDocumentType());
        holder.refNoText.setText(document.getRefNo());

        // The divider separates rows, so the last row hides it; with 3 documents, positions 0 and
        // 1 show it and position 2 hides it. Both branches set visibility because holders are
        // recycled.
        if (position < documentList.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return documentList.size();
    }

    /**
     * This is an inner class, so its constructor can apply the adapter's fontTypes to both text
     * views.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView documentImage;
        final TextView documentTypeText;
        final TextView refNoText;
        final View divider;

        MyViewHolder(View itemView) {
            super(itemView);
            documentImage = itemView.findViewById(R.id.document_image);
            documentTypeText = itemView.findViewById(R.id.document_type_text);
            refNoText = itemView.findViewById(R.id.ref_no_text);
            divider = itemView.findViewById(R.id.divider_line);
            fontTypes.setTypeface(documentTypeText, refNoText);
        }
    }
}
