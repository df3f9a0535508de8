/*
 * Builds one ViewPager page per notice in the given list. A page is inflated when the pager asks
 * for a position and removed when the pager drops it. The page view itself serves as the key
 * object that instantiateItem returns and isViewFromObject compares.
 */
package adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvero.xssecure.carmelparentapp.R;

import java.util.List;

import pojoresponse.NoticeForUserResponse;

/** One page per school notice: title, message, link and image. */
public class NoticePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<NoticeForUserResponse> list;

    public NoticePagerAdapter(Context context, List<NoticeForUserResponse> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so comparing identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without attaching it, because it is added to the container by hand
        // below.
        View page = LayoutInflater.from(context).inflate(R.layout.row_notice_page, container, false);
        NoticeForUserResponse notice = list.get(position);
        ((TextView) page.findViewById(R.id.notice_title)).setText(notice.getTitle());
        ((TextView) page.findViewById(R.id.notice_message)).setText(notice.getMessage());
        TextView link = (TextView) page.findViewById(R.id.notice_link);
        link.setText(notice.getLink());
        // A null or empty link hides the field instead of leaving a blank line.
        link.setVisibility(isEmpty(notice.getLink()) ? View.GONE : View.VISIBLE);
        ImageView image = (ImageView) page.findViewById(R.id.notice_image);
        if (isEmpty(notice.getImage())) {
            // Each page is inflated fresh, so there is no recycled visibility state to reset in
            // the other branch.
            image.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(notice.getImage()).into(image);
        }
        // The pager needs instantiateItem to add the view itself, and destroyItem removes it
        // again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
