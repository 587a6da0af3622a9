// Stand-in for html-text's OnTagClickListener: a tapped picture (with all picture urls of the text
// and its position among them) or a tapped link.
package me.wcy.htmltext;

import android.content.Context;

import java.util.List;

public interface OnTagClickListener {
    void onImageClick(Context context, List<String> imageUrlList, int position);

    void onLinkClick(Context context, String url);
}
