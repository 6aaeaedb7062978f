/*
 * Shows one row per product with its variant chips, price, cart quantity and wishlist state, and
 * reports row taps to a single registered listener. Binding picks the row's selected variant, or
 * else the first one, marks it selected, and fills the quantity, buy button, price and image from
 * it. Cart items then override the quantity for matching variants. A nested
 * ShoppingVariantsAdapter shows the chips, and a chip tap runs variantClick, which moves the
 * selection flag and redraws the same holder. The selection flags live on the Variant objects
 * inside productList, so the buy button's availability check reads whatever binding or
 * variantClick last marked.
 */
package com.torlarix.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.torlarix.dataobject.CartItem;
import com.torlarix.dataobject.Product;
import com.torlarix.dataobject.Variant;
import com.torlarix.stems.R;
import com.torlarix.utils.FontTypes;
import com.torlarix.utils.ValidationUtils;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder>{

    /**
     * Holds a product row's views and gives the variant list its own horizontal
     * LinearLayoutManager. The holder reads the adapter's context and fontType while it is built,
     * so both must be set before the first holder exists, as the adapter constructor does.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView productName;
        final TextView numberOfItemsText;
        final TextView priceText;
        final RecyclerView variants_list;
        final ImageView productImage;
        final LinearLayout cartRemoveLayout;
        final LinearLayout cartAddLayout;
        final LinearLayout buyButtonLayout;
        final LinearLayout wishlistButtonLayout;
        final LinearLayout quantityLayout;
        final TextView buyButton;
        final TextView wishlistBTN;
        final ColorStateList defaultPriceColors;
        final CharSequence defaultWishlistText;
        MyViewHolder(View view) {
            super(view);
            productName = (TextView) view.findViewById(R.id.shopping_item_name);
            numberOfItemsText = (TextView) view.findViewById(R.id.number_of_items_text);
            priceText = (TextView) view.findViewById(R.id.price_range_text);
            variants_list=(RecyclerView)view.findViewById(R.id.variants_list);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            variants_list.setLayoutManager(mLayoutManager);
            productImage=(ImageView)view.findViewById(R.id.product_image);
            cartRemoveLayout=(LinearLayout)view.findViewById(R.id.cart_remove_layout);
            cartAddLayout=(LinearLayout)view.findViewById(R.id.cart_plus_layout);
            buyButtonLayout=(LinearLayout)view.findViewById(R.id.buy_button_layout);
            wishlistButtonLayout=(LinearLayout) view.findViewById(R.id.wishlist_button_layout);
            quantityLayout=(LinearLayout)view.findViewById(R.id.quantity_layout);
            buyButton=(TextView)view.findViewById(R.id.buy_button);
            wishlistBTN=(TextView)view.findViewById(R.id.wishlist_button);
            // Captured once per holder so a recycled row can be restored after an unavailable
            // product turned the price red or a wishlist tap changed the text to "Saved ".
            defaultPriceColors=priceText.getTextColors();
            defaultWishlistText=wishlistBTN.getText();
            fontType.setTypeface(view.findViewById(R.id.shopping_item_name),view.findViewById(R.id.number_of_items_text));
            fontType.setTypeface(view.findViewById(R.id.price_range_text),view.findViewById(R.id.buy_button),view.findViewById(R.id.wishlist_button));


        }
    }
    /**
     * Shared by every row and by variantClick: it holds whichever variant was last chosen in a
     * bind or a chip tap, so it reflects only the most recent of those calls.
     */
    private Variant variant=new Variant();
    private final Context context;
    /**
     * Both lists are replaced together by updateAdapter; cartItemList may be null, and the bind
     * and variantClick paths check for that.
     */
    private List<Product> productList;
    private List<CartItem> cartItemList;
    private OnItemClickListener mItemClickListener;
    private final FontTypes fontType;
    private String type;


    public ProductAdapter(Context context, List<Product> productList,List<CartItem> cartItemList) {
        this.context = context;
        this.productList=productList;
        this.cartItemList=cartItemList;
        fontType = new FontTypes(context);

    }



    @Override
    public ProductAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_item_layout, viewGroup, false);

        return new ProductAdapter.MyViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ProductAdapter.MyViewHolder holder, int i) {
        // Captured once here; every listener set below reports this position, so a row's reported
        // position changes only when the row is bound again.
        final int adapterPosition = holder.getAdapterPosition();

        // A product with an empty variant list keeps these cleared fields and skips the rest of
        // the binding below; only the click listeners are set.
        holder.productName.setText(productList.get(adapterPosition).getProductName());
        holder.priceText.setText("");
        holder.numberOfItemsText.setText(String.valueOf(0));
        holder.variants_list.setAdapter(null);
        final List<Variant> finalVariantList=productList.get(adapterPosition).getVariantDetail();
        Log.d("Variant Size", String.valueOf(finalVariantList.size()));

        // Chooses the first variant flagged selected, else the first variant, and flags it. For
        // [A, B(selected), C] the row shows B; for [A, B, C] with none flagged it shows A, and A
        // becomes selected.
        if(finalVariantList.size()>0) {
            variant=finalVariantList.get(0);
            boolean checkSelected=false;
            for (int j=0;j<finalVariantList.size();j++){
                if(finalVariantList.get(j).isSelected()){
                    variant=finalVariantList.get(j);
                    checkSelected=true;
                    break;
                }

            }

            if(!checkSelected)
                variant=finalVariantList.get(0);
            variant.setSelected(true);

            Log.d("Set Qty ", String.valueOf(variant.getCartCount()));

            // A positive cart count swaps the buy button for the quantity controls; zero or less
            // shows the buy button.
            if(variant.getCartCount()>0){
                holder.numberOfItemsText.setText(String.valueOf(variant.getCartCount()));
                holder.buyButtonLayout.setVisibility(View.GONE);
                holder.quantityLayout.setVisibility(View.VISIBLE);
            }else{
                holder.numberOfItemsText.setText(String.valueOf(0));
                holder.buyButtonLayout.setVisibility(View.VISIBLE);
                holder.quantityLayout.setVisibility(View.GONE);
            }

            // Each bind sets the wishlist text from the variant, which undoes a "Saved " written
            // by an earlier wishlist tap on a recycled row.
            if(variant.isWishlisted())
                holder.wishlistBTN.setText("Saved ");
            else
                holder.wishlistBTN.setText(holder.defaultWishlistText);

            holder.productName.setText(productList.get(adapterPosition).getProductName());
            // Only the exact string "Available" counts as in stock; any other value shows the red
            // not-available text.
            if(variant.getAvail().equals("Available")){
                // Restores the captured colors because a recycled holder may still carry the red
                // used for unavailable products.
                holder.priceText.setTextColor(holder.defaultPriceColors);
                // Fills the cart_space format with currency symbol, market price, currency symbol
                // and final price, in that order, then reads the result back as plain text to
                // build the spans.
                String markerPrice= String.format(context.getString(R.string.cart_space), ValidationUtils.getCurrencySymbol(), variant.getMarketPrice(), ValidationUtils.getCurrencySymbol(), variant.getFinalPrice());
                holder.priceText.setText(markerPrice, TextView.BufferType.SPANNABLE);
                String mProduct=holder.priceText.getText().toString();

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.clear();
                spannableStringBuilder.append(mProduct);

                // Market price is struck through, the final price after it is green and larger
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                // The span boundary is the market price length plus two. With a market price of
                // "120" the strikethrough covers indices 0 to 4, and the green 16 dip span covers
                // index 5 to the end. The split point therefore moves with the market price's
                // length and not with the currency symbol's.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(
                        context.getResources().getColor(R.color.order_text_green)), variant.getMarketPrice().length() + 2, mProduct.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16, true), variant.getMarketPrice().length() + 2, mProduct.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(strikethroughSpan, 0, variant.getMarketPrice().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.priceText.setText(spannableStringBuilder);
            }

            else {
                holder.priceText.setText("Product Not Available");
                holder.priceText.setTextColor(context.getResources().getColor(R.color.order_text_red));
            }
            // With a null image path, no load is started and any earlier image is cleared.
            if(productList.get(adapterPosition).getImage()!=null) {

                // Create a storage reference from our app
                FirebaseStorage storage = FirebaseStorage.getInstance();
                // The product's image value is used as a path in the default Firebase Storage
                // bucket, and Glide loads from that reference.
                StorageReference storageRef = storage.getReference(productList.get(adapterPosition).getImage());

                Glide.with(context)
                        .load(storageRef)
                        .into(holder.productImage);
            } else {
                Glide.with(context).clear(holder.productImage);
            }
            // A new variants adapter is built on every bind over the product's own Variant list,
            // so flags changed by variantClick are the ones the chips and the buy button see.
            final ShoppingVariantsAdapter shoppingVariantsAdapter= new ShoppingVariantsAdapter(context, finalVariantList);
            holder.variants_list.setAdapter(shoppingVariantsAdapter);


            shoppingVariantsAdapter.setOnItemClickListener1(new ShoppingVariantsAdapter.OnItemClickListener() {
                @Override
                public void onItemClickVariant(int position1) {

                    // Passes the holder and the bind-time row position; variantClick redraws this
                    // holder directly without rebinding the row.
                    variantClick(holder, shoppingVariantsAdapter,adapterPosition,position1,finalVariantList);


                }
            });





            // Each cart item whose variant id matches one of this product's variants makes that
            // variant the selected one and shows the cart item's quantity. Matching is by variant
            // id alone. When several cart items match, the last one in cartItemList order decides
            // the shown count and the selection.
            if(cartItemList!=null){
                for(int k=0;k<cartItemList.size();k++){
                    CartItem cartItem=cartItemList.get(k);
                    String cartItemVariantId=cartItem.getVariant_id();
                    for(int j=0;j<finalVariantList.size();j++){
                        if(finalVariantList.get(j).getVariantId().equals(cartItemVariantId)){
                            // Clears the flag on the variant chosen so far before flagging the
                            // matched one, so the flag moves to the matched variant.
                            variant.setSelected(false);

                            if(cartItem.getQuantity()>0){
                                holder.numberOfItemsText.setText(String.valueOf(cartItem.getQuantity()));
                                holder.buyButtonLayout.setVisibility(View.GONE);
                                holder.quantityLayout.setVisibility(View.VISIBLE);
                            }
                            else{
                                Log.d("Cart loop","TRue");
                                holder.numberOfItemsText.setText(String.valueOf(0));
                                holder.buyButtonLayout.setVisibility(View.VISIBLE);
                                holder.quantityLayout.setVisibility(View.GONE);
                            }
                            variant=finalVariantList.get(j);
                            variant.setSelected(true);
                        }
                    }
                }

            }



        }




        // Add and remove both report type "buy" with the same arguments. The receiver tells them
        // apart by the clicked view and can update the passed count TextView.
        holder.cartAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClickProductDetails(v, adapterPosition, holder.numberOfItemsText,"buy");
                }
            }
        });

        holder.cartRemoveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClickProductDetails(v, adapterPosition, holder.numberOfItemsText,"buy");

                }

            }
        });


        holder.buyButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (mItemClickListener != null) {

                    // Availability here is read from the selected variant; with none, the product is not available.
                    Variant selectedVariant=null;
                    for(Variant variant1:productList.get(adapterPosition).getVariantDetail()){
                        if(variant1.isSelected()){
                            selectedVariant=variant1;
                            break;
                        }
                    }
                    if(selectedVariant!=null && selectedVariant.getAvail().equals("Available")){
                        // Disabled for one second to absorb repeated taps; the timer below re-enables it.
                        v.setEnabled(false);
                        mItemClickListener.onItemClickProductDetails(v, adapterPosition, holder.numberOfItemsText,"buy");

                        // A Handler created this way posts to the calling thread's looper, which
                        // is the UI thread during a click, so the re-enable runs there after 1000
                        // ms.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                v.setEnabled(true);
                            }
                        }, 1000);
                    }
                    else{
                        Toast.makeText(v.getContext(),"Product is not available to buy.",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        holder.wishlistButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mItemClickListener != null) {
                    // Shows "Saved " before the listener runs. The text is not reverted here; the
                    // next bind resets it from the variant's wishlisted flag.
                    holder.wishlistBTN.setText("Saved ");
                    mItemClickListener.onItemClickProductDetails(v, adapterPosition, holder.numberOfItemsText,"wishlist");
                }
            }
        });
        // Image taps report type "buy", the same as the cart controls.
        holder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mItemClickListener != null) {
                    mItemClickListener.onItemClickProductDetails(v, adapterPosition, holder.numberOfItemsText, "buy");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }


    /**
     * The type is "buy" or "wishlist" from this adapter, and the position is the bind-time adapter
     * position. The count TextView is passed so the receiver can change it in place.
     */
    public interface OnItemClickListener {
        void onItemClickProductDetails(View view, int position,TextView number_of_items_text,String type);
    }

    /**
     * Until a listener is set, every tap handler in the row does nothing.
     */
    public void setOnItemClickListener1(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Replaces both lists and rebinds every row, which reruns the variant selection and the cart
     * override for each product.
     */
    public void updateAdapter(List<Product> highlights,List<CartItem> cartItemList1) {
        productList = highlights;
        cartItemList=cartItemList1;
        notifyDataSetChanged();
    }

    /**
     * Moves the selection flag to the tapped variant, clears it on all others, and redraws the
     * chips. It then redraws this holder's count, buttons and price from the new variant. Cart
     * items for this product with a matching variant id override the count. For example, a variant
     * with cart count 0 but a cart item quantity of 3 shows 3 and the quantity controls.
     */
    private void variantClick(MyViewHolder holder,ShoppingVariantsAdapter shoppingVariantsAdapter,int position, int position1,List<Variant> finalVariantList){
        variant=finalVariantList.get(position1);
        variant.setSelected(true);


        for(int i=0;i<finalVariantList.size();i++){
            Variant variant1=finalVariantList.get(i);
            if(position1!=i)
                variant1.setSelected(false);
        }
        shoppingVariantsAdapter.notifyDataSetChanged();

        if(variant.getCartCount()>0){
            holder.numberOfItemsText.setText(String.valueOf(variant.getCartCount()));
            holder.buyButtonLayout.setVisibility(View.GONE);
            holder.quantityLayout.setVisibility(View.VISIBLE);
        }else{
            holder.numberOfItemsText.setText(String.valueOf(0));
            holder.buyButtonLayout.setVisibility(View.VISIBLE);
            holder.quantityLayout.setVisibility(View.GONE);
        }

        if(variant.getAvail().equals("Available")){
            String markerPrice= String.format(context.getString(R.string.cart_space), ValidationUtils.getCurrencySymbol(), variant.getMarketPrice(), ValidationUtils.getCurrencySymbol(), variant.getFinalPrice());
            holder.priceText.setText(markerPrice, TextView.BufferType.SPANNABLE);
            String mProduct=holder.priceText.getText().toString();

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.clear();
            spannableStringBuilder.append(mProduct);

            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            spannableStringBuilder.setSpan(new ForegroundColorSpan(
                    context.getResources().getColor(R.color.order_text_green)), variant.getMarketPrice().length() + 2, mProduct.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16, true), variant.getMarketPrice().length() + 2, mProduct.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(strikethroughSpan, 0, variant.getMarketPrice().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.productName.setText(productList.get(position).getProductName());
            holder.priceText.setText(spannableStringBuilder);
        }

        else {
            holder.priceText.setText("Product Not Available");
            holder.priceText.setTextColor(context.getResources().getColor(R.color.order_text_red));
        }

        // Unlike the bind loop, matching here needs both the product id and the variant id. A cart
        // item for another variant leaves the values that getCartCount set above.
        if(cartItemList!=null){
            for(int k=0;k<cartItemList.size();k++) {
                CartItem cartItem = cartItemList.get(k);
                String productIdCartItem=cartItem.getProductId();
                if(productIdCartItem.equals(productList.get(position).getProductId())) {
                    String cartItemVariantId = cartItem.getVariant_id();

                    if(variant.getVariantId().equals(cartItemVariantId)) {
                        if(cartItem.getQuantity()>0){
                            holder.numberOfItemsText.setText(String.valueOf(cartItem.getQuantity()));
                            holder.buyButtonLayout.setVisibility(View.GONE);
                            holder.quantityLayout.setVisibility(View.VISIBLE);
                        }
                        else{
                            holder.numberOfItemsText.setText(String.valueOf(0));
                            holder.buyButtonLayout.setVisibility(View.VISIBLE);
                            holder.quantityLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

        }
        else{
            holder.numberOfItemsText.setText(String.valueOf(0));
            holder.buyButtonLayout.setVisibility(View.VISIBLE);
            holder.quantityLayout.setVisibility(View.GONE);
        }

    }

}
