/*
 * Cycles through a list of title and content pairs in a TextSwitcher, one line at a time. A
 * runnable that reposts itself advances the shared index every INTERVAL ms. show sets that index
 * and the text, and onClick reports whatever index show last set. startAutoScroll begins the
 * repost chain and stopAutoScroll removes it.
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line ticker: shows one item ("title  content") at a time and, once started, scrolls the
 * next one up from below every few seconds, wrapping after the last. A tap reports the index of
 * the item on show.
 */
public class AutoScrollTextView extends TextSwitcher implements View.OnClickListener {

  public static class TextItem {
    public String title;
    public String content;
  }

  public interface OnItemClickListener {
    void onItemClick(int index);
  }

  private static final long INTERVAL = 3000;

  private List<TextItem> textList = new ArrayList<>();
  private int index;
  private OnItemClickListener listener;

  private final Runnable next = new Runnable() {
    @Override
    public void run() {
      // With one item or none there is nothing to switch to, but the runnable still reposts, so
      // items set later start cycling. The index wraps: with 3 items, (2 + 1) % 3 = 0.
      if (textList.size() > 1) {
        show((index + 1) % textList.size());
      }
      postDelayed(this, INTERVAL);
    }
  };

  public AutoScrollTextView(Context context) {
    this(context, null);
  }

  public AutoScrollTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setFactory(new ViewSwitcher.ViewFactory() {
      @Override
      public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
      }
    });
    // Offsets are in view heights: the new line moves from one height below into place while the
    // old line moves one height up, so the text rolls upward.
    setInAnimation(slide(1f, 0f));
    setOutAnimation(slide(0f, -1f));
    setOnClickListener(this);
  }

  private static Animation slide(float fromY, float toY) {
    Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
    animation.setDuration(300);
    return animation;
  }

  public void setTextList(List<TextItem> textList) {
    // The given list is kept, not copied; an empty list leaves the current text and index as they
    // are.
    this.textList = textList == null ? new ArrayList<TextItem>() : textList;
    if (!this.textList.isEmpty()) {
      show(0);
    }
  }

  private void show(int index) {
    this.index = index;
    TextItem item = textList.get(index);
    setText(item.title + "  " + item.content);
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  public void startAutoScroll() {
    // Removing the callback first keeps a single repost chain, so repeated starts don't speed it
    // up.
    stopAutoScroll();
    postDelayed(next, INTERVAL);
  }

  public void stopAutoScroll() {
    removeCallbacks(next);
  }

  @Override
  public void onClick(View v) {
    // The index may be left over from a longer earlier list, so it is checked against the current
    // size.
    if (listener != null && index < textList.size()) {
      listener.onItemClick(index);
    }
  }
}
