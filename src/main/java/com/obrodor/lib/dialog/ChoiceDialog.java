/*
 * Builds a dimmed, titleless dialog from one layout that can show a message with buttons, a list
 * of items, an icon with text, a text input, or a caller-supplied view. Builder collects settings
 * into a Params. create then constructs the dialog, whose constructor makes a Controller that sets
 * the layout and finds every area and widget. Params.apply then picks a type and shows, hides,
 * fills and wires those widgets, with list rows coming from ItemAdapter through
 * Controller.setupAdapter. apply must run after the Controller exists and before show, and most
 * button handlers forward to the stored listener and then dismiss.
 */
package com.obrodor.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;
import java.util.Map;

public class ChoiceDialog extends Dialog {

  public Controller controller;
  private static final int DEFAULT_LIMIT = 10;

  /**
   * Dims what lies behind the window to half strength, then builds the Controller. The Controller
   * has to exist when the constructor returns because Builder.create applies params to it right
   * away.
   */
  public ChoiceDialog(Context context) {
    super(context, R.style.dialog);

    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.dimAmount = 0.5f;
    getWindow().setAttributes(params);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    controller = new Controller(context, this, getWindow());
  }

  /**
   * Java runs this initializer right after the super call and before the rest of the constructor
   * body, even though it is declared below it, so it is already set when the Controller reads
   * ChoiceDialog.this.window.
   */
  private final Window window = getWindow();

  public EditText getEditText() {
    return controller.editText;
  }

  /**
   * Android accepts requestFeature only before any content is set, and the constructor already
   * sets content through the Controller.
   */
  public void initLayout() {
    window.requestFeature(Window.FEATURE_NO_TITLE);
    window.setContentView(R.layout.dialog);
  }

  /**
   * Collects settings in one Params. Every setter returns this for chaining, except
   * setItemsWithSubtitles when the array lengths differ.
   */
  public static class Builder {
    private Context context;
    private Params params = null;

    public Builder(Context context) {
      this.context = context;
      params = new Params(context);
    }

    /**
     * apply overrides this with TYPE_LIST when items are set and with TYPE_CUSTOM when a custom
     * view is set; the custom view wins when both are set.
     */
    public Builder setType(int type) {
      params.type = type;
      return this;
    }

    /**
     * Uses the context held in Params, which is the one given to the Builder constructor. apply
     * also writes the resolved type and hasTitle back into params, so a later create from this
     * builder starts from those values.
     */
    public ChoiceDialog create() {
      ChoiceDialog dialog = new ChoiceDialog(params.context);
      params.apply(dialog.controller);
      return dialog;
    }

    public ChoiceDialog createAndShow() {
      ChoiceDialog dialog = create();
      dialog.show();
      return dialog;
    }

    public Builder setTitle(CharSequence text) {
      params.title = text;
      return this;
    }

    public Builder setTitleId(int id) {
      params.titleId = id;
      return this;
    }

    /**
     * Returns null rather than this, and leaves params untouched, when the arrays differ in
     * length, for example 3 items with 2 subtitles. Equal length matters because ItemAdapter reads
     * subItems at every item position.
     */
    public Builder setItemsWithSubtitles(String[] items, String[] subItems) {
      if (items.length != subItems.length) {
        return null;
      }
      params.items = items;
      params.subItems = subItems;
      return this;
    }

    /**
     * Loads both arrays from resources without the length check that setItemsWithSubtitles makes.
     */
    public Builder setItemsRes(int itemsId, int subItemsId) {
      params.items = context.getResources().getStringArray(itemsId);
      params.subItems = context.getResources().getStringArray(subItemsId);
      return this;
    }

    /**
     * Pairs the text id with negativeListener, so apply runs this listener from the right-hand
     * negative button with which 1, or from the single button with which 0 when no positive label
     * exists.
     */
    public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
      params.neutralTextId = textId;
      params.negativeListener = listener;
      return this;
    }

    /**
     * In default and custom layouts this text is also copied to the single button, which is used
     * when no negative text or id is set.
     */
    public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
      params.positiveTextId = textId;
      params.positiveListener = listener;
      return this;
    }

    public Builder addPositiveButton(int textId, DialogInterface.OnClickListener listener) {
      return setPositiveButton(textId, listener);
    }

    public Builder addNeutralButton(int textId, DialogInterface.OnClickListener listener) {
      return setNeutralButton(textId, listener);
    }

    /**
     * Writes the positive button's text and listener, replacing any listener from
     * setPositiveButton. The check box row is set by setCheckBoxText.
     */
    public Builder setCheckBox(CharSequence text, DialogInterface.OnClickListener listener) {
      params.positiveText = text;
      params.positiveListener = listener;
      return this;
    }

    /**
     * Text set here takes precedence over a neutral text id for both the negative and the single
     * button, because apply uses the id only when this text is null.
     */
    public Builder setNegativeButtonText(CharSequence text,
        DialogInterface.OnClickListener listener) {
      params.negativeText = text;
      params.negativeListener = listener;
      return this;
    }

    /**
     * Read only by list dialogs, and replaced when setItems also gives a listener. It receives the
     * raw ListView position, which counts the title header row.
     */
    public Builder setOnItemClickListener(AdapterView.OnItemClickListener listener) {
      params.itemClickListener = listener;
      return this;
    }

    /**
     * Writes the same field as setMessageRes. A text from setMessage takes precedence over either
     * id.
     */
    public Builder setMessageId(int id) {
      params.messageTextId = id;
      return this;
    }

    public Builder setMessageRes(int textId) {
      params.messageTextId = textId;
      return this;
    }

    public Builder setMessage(CharSequence text) {
      params.messageText = text;
      return this;
    }

    /**
     * Read only by icon dialogs, as the text shown beside the icon.
     */
    public Builder setSecondaryTextId(int id) {
      params.secondaryTextId = id;
      return this;
    }

    public Builder setIconId(int id) {
      params.iconId = id;
      return this;
    }

    /**
     * Setting items turns the dialog into a list whatever setType says. The listener gets the item
     * index with header rows subtracted, and the dialog is dismissed after it returns.
     */
    public Builder setItems(String[] items, DialogInterface.OnClickListener listener) {
      params.items = items;
      params.itemsListener = listener;
      return this;
    }

    /**
     * The check box row is shown only in default and custom layouts, and only when the text is
     * non-null.
     */
    public Builder setCheckBoxText(CharSequence text, View.OnClickListener listener) {
      params.checkBoxText = text;
      params.checkBoxListener = listener;
      return this;
    }

    /**
     * Any non-null view makes apply use TYPE_CUSTOM, which keeps the title and buttons but hides
     * the message.
     */
    public Builder setCustomView(View v) {
      params.customView = v;
      return this;
    }
  }

  public static class Params {
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_LIST = 2;
    public static final int TYPE_ICON = 3;
    public static final int TYPE_INPUT = 4;
    public static final int TYPE_CUSTOM = 5;

    public int type = TYPE_DEFAULT;

    public final Context context;
    public final LayoutInflater inflater;

    public Params(Context context) {
      this.context = context;
      inflater = (LayoutInflater) context.getSystemService(
          Context.LAYOUT_INFLATER_SERVICE);
    }

    public View customView;

    public CharSequence title;
    public int titleId = 0;

    /**
     * Cleared by apply when neither title nor titleId is set. It decides whether the list gets a
     * header row and how ItemAdapter shapes the first row.
     */
    private boolean hasTitle = true;

    public CharSequence messageText;
    public int messageTextId;

    public String[] items;
    public String[] subItems;

    public CharSequence positiveText;
    public int positiveTextId;
    public DialogInterface.OnClickListener positiveListener;

    public CharSequence negativeText;
    /**
     * Text id for the negative button in default and icon layouts; in default and custom layouts
     * it is also copied to the single button.
     */
    public int neutralTextId;
    public DialogInterface.OnClickListener negativeListener;

    public CharSequence checkBoxText;
    public View.OnClickListener checkBoxListener;

    public int secondaryTextId;

    public int iconId;

    public DialogInterface.OnClickListener itemsListener;

    public AdapterView.OnItemClickListener itemClickListener;

    /**
     * Resolves the type in a fixed order, items first and custom view last, then shows only the
     * areas that type uses and fills and wires them. Example: items plus a customView give
     * TYPE_CUSTOM, and the items are ignored.
     */
    public void apply(final Controller controller) {
      if (items != null) {
        type = TYPE_LIST;
      }
      if (titleId == 0 && title == null) {
        hasTitle = false;
      }
      if (customView != null) {
        type = TYPE_CUSTOM;
      }
      // List dialogs hide the button area, so tapping an item is the only action.
      if (type == TYPE_LIST) {
        controller.buttonArea.setVisibility(View.GONE);
        controller.listView.setVisibility(View.VISIBLE);
        controller.topTextArea.setVisibility(View.GONE);
        controller.editAndIconArea.setVisibility(View.GONE);
        controller.editTextArea.setVisibility(View.GONE);
        controller.items = items;
        controller.subItems = subItems;
        if (hasTitle) {
          if (title == null) {
            controller.headerView.setText(titleId);
          } else {
            controller.headerView.setText(title);
          }
          // Added with isSelectable false so it cannot be tapped. It is added before setupAdapter
          // sets the adapter, which older Android releases require.
          controller.listView.addHeaderView(controller.headerView, null, false);
        }
        controller.setupAdapter(hasTitle);
        // When itemsListener is set, the call below replaces this listener, since a ListView keeps
        // only one item click listener.
        controller.listView.setOnItemClickListener(itemClickListener);
        if (itemsListener != null) {
          controller.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView parent, View view, int position, long id) {
              NBSEventTraceEngine.onItemClickEnter(view, position, this);

              // Item index without the header rows
              position = position - controller.listView.getHeaderViewsCount();
              // Example: with a title header, tapping the first item arrives as position 1 and is
              // passed on as 0; without a title it arrives as 0.
              itemsListener.onClick(controller.dialog, position);
              controller.dialog.dismiss();
              NBSEventTraceEngine.onItemClickExit();
            }
          });
        }
      } else if (type == TYPE_DEFAULT || type == TYPE_CUSTOM) {
        // Default and custom dialogs both start from the text layout here; the custom block after
        // this chain then hides the message and adds the view.
        controller.buttonArea.setVisibility(View.VISIBLE);
        controller.listView.setVisibility(View.GONE);
        controller.topTextArea.setVisibility(View.VISIBLE);
        controller.editAndIconArea.setVisibility(View.GONE);
        controller.editTextArea.setVisibility(View.GONE);
        // A title, or a positive title id, also turns the message area background white. With
        // neither, the title view is removed.
        if (title == null) {
          if (titleId > 0) {
            controller.titleView.setText(titleId);
            controller.messageArea.setBackgroundResource(
                R.color.timeline_base_color_bg_white);
          } else {
            controller.titleView.setVisibility(View.GONE);
          }
        } else {
          controller.titleView.setText(title);
          controller.messageArea.setBackgroundResource(
              R.color.timeline_base_color_bg_white);
        }
        // A text takes precedence over an id. Messages shorter than 11 characters are centered,
        // for example Saved with 5; longer ones keep the layout's gravity.
        if (messageText == null && messageTextId > 0) {
          String messageTmp = context.getString(messageTextId);
          if (messageTmp.length() < 11) {
            controller.messageView.setGravity(Gravity.CENTER);
          }
          controller.messageView.setText(messageTextId);
        } else if (messageText != null) {
          if (messageText.length() < 11) {
            controller.messageView.setGravity(Gravity.CENTER);
          }
          controller.messageView.setText(messageText);
        }
        // Both this step and the next write the neutral button's text, so the negative step
        // decides it whenever it has text.
        if (positiveText == null && positiveTextId > 0) {
          controller.positiveButton.setText(positiveTextId);
          controller.neutralButton.setText(positiveTextId);
        } else {
          controller.positiveButton.setText(positiveText);
          controller.neutralButton.setText(positiveText);
        }
        if (negativeText == null && neutralTextId > 0) {
          controller.negativeButton.setText(neutralTextId);
          controller.neutralButton.setText(neutralTextId);
        } else {
          controller.negativeButton.setText(negativeText);
          if (negativeText != null) {
            controller.neutralButton.setText(negativeText);
          }
        }
        // Only a positive label is set, so the pair is hidden and the single button runs
        // positiveListener with which 0. Example: positiveText OK with nothing negative gives one
        // button reading OK.
        if (negativeText == null && neutralTextId == 0 && (
            positiveText != null || positiveTextId > 0)) {
          controller.positiveButton.setVisibility(View.GONE);
          controller.negativeButton.setVisibility(View.GONE);
          controller.neutralButton.setVisibility(View.VISIBLE);
          controller.neutralButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              NBSEventTraceEngine.onClickEventEnter(v, this);
              if (positiveListener != null) {
                positiveListener.onClick(controller.dialog, 0);
              }
              controller.dialog.dismiss();
              NBSEventTraceEngine.onClickEventExit();
            }
          });
        } else if (positiveText == null && positiveTextId == 0 && (
            negativeText != null || neutralTextId > 0)) {
          // Only a negative label is set, so the single button shows it and runs negativeListener,
          // here with which 0 rather than the 1 the negative button passes.
          controller.positiveButton.setVisibility(View.GONE);
          controller.negativeButton.setVisibility(View.GONE);
          controller.neutralButton.setVisibility(View.VISIBLE);
          controller.neutralButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              NBSEventTraceEngine.onClickEventEnter(v, this);
              if (negativeListener != null) {

                negativeListener.onClick(controller.dialog, 0);
              }
              controller.dialog.dismiss();
              NBSEventTraceEngine.onClickEventExit();
            }
          });
        }
        // These handlers are attached in every default or custom dialog, even when the single
        // button replaced the pair. Positive passes which 0, negative passes 1, and both dismiss
        // afterwards.
        controller.positiveButton.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (positiveListener != null) {
              positiveListener.onClick(controller.dialog, 0);
            }
            controller.dialog.dismiss();
            NBSEventTraceEngine.onClickEventExit();
          }
        });
        controller.negativeButton.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (negativeListener != null) {
              negativeListener.onClick(controller.dialog, 1);
            }
            controller.dialog.dismiss();
            NBSEventTraceEngine.onClickEventExit();
          }
        });

        // CheckedTextView does not toggle on click by itself, so the listener has to change the
        // checked state if that is wanted.
        if (checkBoxText != null) {
          controller.checkBox.setVisibility(View.VISIBLE);
          controller.checkBox.setText(checkBoxText);
          if (checkBoxListener != null) {
            controller.checkBox.setOnClickListener(checkBoxListener);
          }
        }
      } else if (type == TYPE_INPUT) {
        // Input dialogs use the title as the heading of the edit area. The message, list, icon and
        // single-button logic is not used.
        controller.editAndIconArea.setVisibility(View.GONE);
        controller.buttonArea.setVisibility(View.VISIBLE);
        controller.listView.setVisibility(View.GONE);
        controller.topTextArea.setVisibility(View.GONE);
        controller.editTextArea.setVisibility(View.VISIBLE);
        controller.editTitleView.setText(title);
        controller.editText.addTextChangedListener(new TextWatcher() {
          @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

          }

          @Override public void afterTextChanged(Editable s) {

          }
        });

        // Button texts here come only from positiveText and negativeText; ids are ignored. The
        // colors are set to black and orange.
        controller.positiveButton.setText(positiveText);
        controller.positiveButton.setTextColor(
            context.getResources().getColor(R.color.text_color_black)
        );
        controller.positiveButton.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (positiveListener != null) {
              positiveListener.onClick(controller.dialog, 0);
            }
            controller.dialog.dismiss();
            NBSEventTraceEngine.onClickEventExit();

          }
        });
        controller.negativeButton.setText(negativeText);
        controller.negativeButton.setTextColor(
            context.getResources().getColor(R.color.text_color_orange)
        );
        // This handler does not dismiss the dialog, so negativeListener must close it if the
        // dialog should go away.
        controller.negativeButton.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (negativeListener != null) {
              negativeListener.onClick(controller.dialog, 1);
            }
            NBSEventTraceEngine.onClickEventExit();
          }
        });
      } else if (type == TYPE_ICON) {
        // Icon dialogs need nonzero secondaryTextId, positiveTextId and neutralTextId, since
        // TextView.setText with resource id 0 fails the resource lookup. The icon background is
        // cleared before the image is set.
        controller.editAndIconArea.setVisibility(View.VISIBLE);
        controller.buttonArea.setVisibility(View.VISIBLE);

        controller.listView.setVisibility(View.GONE);
        controller.topTextArea.setVisibility(View.GONE);
        controller.editTextArea.setVisibility(View.GONE);
        controller.messageTextView.setText(secondaryTextId);
        controller.iconView.setBackgroundResource(android.R.color.transparent);
        controller.iconView.setImageResource(iconId);
        controller.positiveButton.setText(positiveTextId);
        controller.positiveButton.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (positiveListener != null) {
              positiveListener.onClick(controller.dialog, 0);
            }
            controller.dialog.dismiss();
            NBSEventTraceEngine.onClickEventExit();
          }
        });
        controller.negativeButton.setText(neutralTextId);
        controller.negativeButton.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (negativeListener != null) {
              negativeListener.onClick(controller.dialog, 1);
            }
            controller.dialog.dismiss();
            NBSEventTraceEngine.onClickEventExit();
          }
        });
      }
      // Runs after the default branch above has set the title and buttons. It replaces the message
      // with customView, which fills the custom area in both directions.
      if (type == TYPE_CUSTOM) {
        controller.buttonArea.setVisibility(View.VISIBLE);
        controller.listView.setVisibility(View.GONE);
        controller.topTextArea.setVisibility(View.VISIBLE);
        controller.messageView.setVisibility(View.GONE);
        controller.messageArea.setVisibility(View.GONE);
        controller.editAndIconArea.setVisibility(View.GONE);
        controller.editTextArea.setVisibility(View.GONE);
        controller.customArea.setVisibility(View.VISIBLE);
        ((FrameLayout) controller.customArea).addView(customView,
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
      }
    }
  }

  /**
   * Feeds list rows from items and subItems. The ListView adds the title header and this adapter
   * does not count it, so position 0 here is the first item.
   */
  public class ItemAdapter extends BaseAdapter {
    public String[] items;
    public String[] subItems;
    public LayoutInflater inflater;
    public boolean hasTitle;

    public ItemAdapter(LayoutInflater inflater, String[] items, String[] subItems,
        boolean hasTitle) {
      this.inflater = inflater;
      this.items = items;
      this.subItems = subItems;
      this.hasTitle = hasTitle;
    }

    /**
     * Only items sets the count, so subItems, when present, must be at least as long.
     */
    @Override public int getCount() {
      return this.items.length;
    }

    /**
     * No item objects or ids are kept here; listeners get positions and must index the arrays
     * themselves.
     */
    @Override public Object getItem(int position) {
      return null;
    }

    @Override public long getItemId(int position) {
      return 0;
    }

    /**
     * Recycled rows are fully reset, because subtitle visibility and background are set on every
     * call, so a row reused from another position keeps nothing from it.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.dialog_list_item, null);
      }
        TextView mainTextView = (TextView) convertView.findViewById(R.id.main_title);
        mainTextView.setText(items[position]);
        TextView subTextView = (TextView) convertView.findViewById(R.id.sub_title);
        // A null array or an empty string hides the subtitle.
        if (subItems == null) {
          subTextView.setVisibility(View.GONE);
        } else {
          if (subItems[position].equals("")) {
            subTextView.setVisibility(View.GONE);
          } else {
            subTextView.setVisibility(View.VISIBLE);
            subTextView.setText(subItems[position]);
          }
        }
        // With a title, the first row joins the header using the middle shape, or the bottom shape
        // when it is the only row; without a title it gets the top shape. Example: three items
        // with a title give middle, middle, bottom. A single row without a title gets the top
        // shape because the first check wins.
        if (position == 0) {
          if (hasTitle) {
            if (items.length == 1) {
              convertView.setBackgroundResource(R.drawable.dialog_list_bottom_seletor);
            } else {
              convertView.setBackgroundResource(R.drawable.dialog_list_middle_selector);
            }
          } else {
            convertView.setBackgroundResource(R.drawable.dialog_list_top_selector);
          }
        } else if (position == (items.length - 1)) {
          convertView.setBackgroundResource(R.drawable.dialog_list_bottom_seletor);
        } else {
          convertView.setBackgroundResource(R.drawable.dialog_list_middle_selector);
        }
      return convertView;
    }
  }

  /**
   * Holds every widget of the dialog layout, found once in the constructor. Params.apply reads and
   * writes these fields directly.
   */
  public class Controller {
    public SimpleAdapter simpleAdapter;
    public List<Map<String, String>> simpleData;
    public View buttonArea;
    public View topTextArea;
    public View editAndIconArea;
    public View editTextArea;
    public TextView titleView;
    public TextView headerView;
    public TextView messageView;
    public ListView listView;
    public TextView positiveButton;
    public TextView negativeButton;
    public CheckedTextView checkBox;
    public TextView neutralButton;
    public View messageArea;
    public ImageView iconView;
    public TextView messageTextView;
    public EditText editText;
    public TextView editTitleView;
    public View customArea;
    public String[] items;
    public String[] subItems;

    public final Context context;
    public final Dialog dialog;
    public final LayoutInflater inflater;
    public ItemAdapter adapter;
    public BaseAdapter listAdapter;

    /**
     * requestFeature must come before setContentView, since Android rejects it once content
     * exists. Every lookup after that depends on the content being set.
     */
    public Controller(Context context, Dialog dialog, Window window) {
      this.context = context;
      this.dialog = dialog;
      ChoiceDialog.this.window.requestFeature(Window.FEATURE_NO_TITLE);
      ChoiceDialog.this.window.setContentView(R.layout.dialog);
      getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      topTextArea = ChoiceDialog.this.window.findViewById(R.id.top_text_area);
      inflater = (LayoutInflater) context.getSystemService(
          Context.LAYOUT_INFLATER_SERVICE);
      buttonArea = ChoiceDialog.this.window.findViewById(R.id.btn_area);
      editAndIconArea = ChoiceDialog.this.window.findViewById(R.id.edit_and_icon_area);
      editTextArea = ChoiceDialog.this.window.findViewById(R.id.edit_text_area);
      customArea = ChoiceDialog.this.window.findViewById(R.id.custom);
      titleView = (TextView) findViewById(R.id.title);
      // The list header is built in code rather than found in the layout, and is styled as a
      // centered gray 17sp title.
      headerView = new TextView(context);
      headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      headerView.setBackgroundResource(R.drawable.dialog_title_bg);
      headerView.setTextColor(
          context.getResources().getColor(R.color.timeline_base_color_normal_gray));
      headerView.setGravity(Gravity.CENTER);
      headerView.setTextSize(17);
      messageView = (TextView) findViewById(R.id.text_area_content);
      messageArea = findViewById(R.id.text_area_wrapper);
      listView = (ListView) ChoiceDialog.this.window.findViewById(R.id.dialog_listview);
      positiveButton = (TextView) ChoiceDialog.this.window.findViewById(R.id.left_btn_text);
      negativeButton = (TextView) ChoiceDialog.this.window.findViewById(R.id.right_btn_text);
      checkBox = (CheckedTextView) ChoiceDialog.this.window.findViewById(R.id.checkbox);
      neutralButton = (TextView) ChoiceDialog.this.window.findViewById(R.id.single_btn_text);
      iconView = (ImageView) ChoiceDialog.this.window.findViewById(R.id.dialog_icon);
      messageTextView = (TextView) ChoiceDialog.this.window.findViewById(R.id.dialog_message_text);
      editText = (EditText) ChoiceDialog.this.window.findViewById(R.id.edit_text_content);
      editTitleView = (TextView) ChoiceDialog.this.window.findViewById(R.id.edit_text_title);
    }

    /**
     * Must run after items and subItems are set, as Params.apply does, since the adapter keeps
     * those arrays.
     */
    public void setupAdapter(boolean hasTitle) {
      adapter = new ItemAdapter(inflater, items, subItems, hasTitle);
      listView.setAdapter(adapter);
    }
  }
}
