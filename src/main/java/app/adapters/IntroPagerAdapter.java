/*
 * Feeds intro slides to a ViewPager and builds each page from one entry of three parallel resource
 * arrays: a header, a description and an image. The page count comes from the image array, so the
 * header and description arrays need at least as many entries.
 */
package app.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.qteam.easytaxi.passenger.R;

public class IntroPagerAdapter extends PagerAdapter {

    private Context context;

    private String headers[];
    private String descriptions[];
    private int images[];

    public IntroPagerAdapter(Context context) {
        this.context = context;

        headers = context.getResources().getStringArray(R.array.slider_header);
        descriptions = context.getResources().getStringArray(R.array.slider_desc);
        // Only this array's length is used. instantiateItem reads the drawable ids from the same
        // resource through obtainTypedArray.
        images = context.getResources().getIntArray(R.array.slides_images);

    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast assumes the inflated layout's root is a LinearLayout; destroyItem makes the
        // same cast.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.intro_adapter_layout,
                container, false);

        AppCompatImageView imageView = view.findViewById(R.id.idl_image);
        TextView headerTxt = view.findViewById(R.id.idl_title);
        TextView descTxt = view.findViewById(R.id.idl_desc);
        LinearLayout contianer = view.findViewById(R.id.view_pager_text_container);

        TypedArray imagesDrawables = context.getResources().
                obtainTypedArray(R.array.slides_images);

        // Uses -1 when the entry holds no resource id.
        imageView.setImageResource(imagesDrawables.getResourceId(position, -1));

        // The TypedArray is recycled right after the one id is read from it.
        imagesDrawables.recycle();

        headerTxt.setText(headers[position]);

        descTxt.setText(descriptions[position]);

        // The page must be added to the container here and returned as its key; the view is its
        // own key, which matches isViewFromObject.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((LinearLayout) object));
    }

}
