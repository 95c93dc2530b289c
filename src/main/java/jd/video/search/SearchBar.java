/*
 * Runs a D-pad driven search screen where typed text, server-supplied hot words and type-ahead
 * tips all lead to SearchResultList, opened with "searchword" and "isQrCodeDisplayed" extras.
 * Requests go out through SearchRequester and come back as uiHandler messages. handleMessage
 * routes each reply to a JSON/Gson parser that builds the hot-word grid or fills the tips list.
 * Focus listeners keep currentFocus and previousFocus codes that updateFocusHighlight turns into a
 * rectangle the SearchSurfaceView animates toward. A hot-word reply may also show a device QR code
 * and open a SearchConnection socket that can push a keyword in. A self-rescheduling message
 * refreshes the clock.
 */
package jd.video.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import jd.video.log.Logger;
import jd.video.device.DeviceInfo;
import jd.video.basecomponent.BaseActivity;
import jd.video.basecomponent.R;
import jd.video.util.AppVersion;
import jd.video.util.Dimens;
import jd.video.util.FontManager;
import jd.video.util.MessageCodes;
import jd.video.util.TimeUtils;
import jd.video.search.data.SearchHotwords;
import jd.video.search.data.SearchTips;
import jd.video.ui.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBar extends BaseActivity {

	private Handler uiHandler;
	private RelativeLayout contentLayout, logoLayout,hotSearchContent,bottomContent;
	private TextView topTime,searchInputBg,hotSearchTip;
	private EditText editBox;
	private TextView searchButton;
	private ImageView qrCodeImage;
	private TextView qrCodeText;
	private SearchSurfaceView surfaceView;

	/**
	 * Set by setOttServer once a socket port is present. While true, onResume hands uiHandler to
	 * SearchConnection again and onDestroy disconnects. It is also forwarded to every result
	 * screen.
	 */
	private boolean qrCodeDisplayed = false;
	/**
	 * False until the first successful tips reply runs setupTipsList. Later replies only swap the
	 * adapter's data.
	 */
	private boolean tipsAdapterReady = false;
	/**
	 * True until the edit box first changes. It makes the logo collapse happen once and picks
	 * which vertical offset updateFocusHighlight adds.
	 */
	private boolean firstInput = true;

	private Context context;
	private Typeface timeTypeface,logoTypeface,hintTypeface;
	private TipsAdapter tipsAdapter;
	private ListView tipsListView;
	private ArrayList<TextView> hotWordViews;

	/**
	 * Holds whichever JSON reply, hot words or tips, arrived most recently. Each new reply
	 * overwrites it.
	 */
	private JSONObject lastResponse;
	private SearchHotwords hotWords;
	private SearchTips tips;

	/**
	 * Shared by both reply parsers and overwritten on each parse, so it only reflects the latest
	 * response.
	 */
	private int responseCode;
	private String responseCodeMessage;
	
	/**
	 * Grid metrics for buildHotWords. Each cell is hotWordWidth by hotWordHeight. Columns step by
	 * width plus hotWordGap, and rows step by height plus hotWordRowGap.
	 */
	private final int hotWordGap = Dimens.hotWordGap;
	private final int hotWordRowGap = Dimens.hotWordTextSize;
	private final int hotWordWidth = Dimens.hotWordWidth;
	private final int hotWordHeight = Dimens.hotWordHeight;
	
	/**
	 * Top-left corner of the highlight rectangle last computed, in the surface view's coordinates.
	 */
	private float focusX = 0;
	private float focusY = 0;
	/**
	 * Grid index, taken from the view tag, of the hot word that last changed focus or received a
	 * key.
	 */
	private int focusedIndex = 0;
	/**
	 * Passed to the surface view as a pair so it can animate from the old target to the new one.
	 */
	private int previousFocus = 0;
	private int currentFocus = 0;
	/**
	 * Stays false until the first DISPLAY_VIEW message is handled. updateFocusHighlight draws
	 * nothing before then.
	 */
	private boolean windowFocused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_bar);
		context = this;
		// Views must be looked up before setListeners attaches to them and before any reply can
		// touch them.
		initViews();
		uiHandler = getUIMainHandler();
		setListeners();
		// The reply arrives later as SEARCH_HOTWORDS_GETTED and is handled in handleMessage.
		SearchRequester.requestHotWords(uiHandler, MessageCodes.toCode(MessageType.SEARCH_HOTWORDS_GETTED));
		editBox.requestFocus();
		// The first clock tick comes after 100 ms. Each tick handled in handleMessage schedules
		// the next one 10 s later.
		uiHandler.sendEmptyMessageDelayed(MessageCodes.toCode(MessageType.SEARCHBAR_REFRESH_TIME),
				100L);
		surfaceView.initBmpBorder(2);
		surfaceView.initMyView();
	}
	
	/**
	 * Posts DISPLAY_VIEW with a 200 ms delay only while windowFocused is still false. Once that
	 * message sets the flag, later focus gains post nothing.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (!windowFocused) {
				Message msg = uiHandler.obtainMessage(MessageCodes.toCode(MessageType.DISPLAY_VIEW));
				uiHandler.sendMessageDelayed(msg,200L);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (qrCodeDisplayed) {
			// Gives uiHandler back to the connection so keywords pushed while this screen is in
			// front reach handleMessage again.
			SearchConnection.attachHandler(uiHandler);
		}
		try {
			// Registers the surface view as its own holder callback on every resume. A
			// ConcurrentModificationException from that call is logged instead of crashing.
			surfaceView.getHolder().addCallback(surfaceView);
		} catch (ConcurrentModificationException e) {
			Logger.error(getTag(), "surfaceView addCallback error!");
		}
		// Restarts the clock chain that onStop cancelled.
		uiHandler.sendEmptyMessageDelayed(MessageCodes.toCode(MessageType.SEARCHBAR_REFRESH_TIME),
				10000L);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removing every pending tick stops the self-rescheduling clock while the screen is not
		// visible.
		uiHandler.removeMessages(MessageCodes.toCode(MessageType.SEARCHBAR_REFRESH_TIME));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (qrCodeDisplayed) {
			Logger.debug(getTag(), "ott search bar, onStop() ...");
			// Disconnects only if setOttServer got far enough to set up the QR code and
			// connection.
			SearchConnection.disconnect();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Hides any tips left open when the user returns from another screen.
		if (tipsListView.getVisibility() == View.VISIBLE) {
			tipsListView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}
	
	private void initViews() {
		timeTypeface = FontManager.getInstance().getTimeTypeface();
		logoTypeface = FontManager.getInstance().getLogoTypeface();
		hintTypeface = FontManager.getInstance().getHintTypeface();
		hotWordViews = new ArrayList<TextView>();
		
		contentLayout = (RelativeLayout) findViewById(R.id.content_res);
		topTime = (TextView) findViewById(R.id.top_time);
		logoLayout =(RelativeLayout) findViewById(R.id.search_logo_res);
		searchInputBg = (TextView) findViewById(R.id.search_input_bg);
		editBox = (EditText) findViewById(R.id.edit_box);
		hotSearchContent = (RelativeLayout) findViewById(R.id.hot_search_content_res);
		hotSearchTip = (TextView) findViewById(R.id.hot_search_tip);
		searchButton = (TextView) findViewById(R.id.search_button);
		bottomContent = (RelativeLayout) findViewById(R.id.bottom_content);
		tipsListView = (ListView) findViewById(R.id.search_lv_tips);
		
		// Making the button focusable lets D-pad navigation land on it, which triggers its focus
		// listener and highlight.
		searchButton.setClickable(true);
		searchButton.setFocusable(true);
		editBox.setEnabled(true);
		
		topTime.setTypeface(timeTypeface);
		hotSearchTip.setTypeface(hintTypeface);
		qrCodeImage = (ImageView) findViewById(R.id.ott_qr_code_img);
		surfaceView = (SearchSurfaceView) findViewById(R.id.surfaceView);
		qrCodeText = (TextView) findViewById(R.id.ott_qr_code_text);
	}

	private void setListeners() {
		editBox.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Code 0 marks the edit box. Index 0 is ignored for this code.
					previousFocus = currentFocus;
					currentFocus = 0;
					updateFocusHighlight(0,previousFocus,currentFocus);
				}
			}
		});
		editBox.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean keyConsumed = false;
				// Only a D-pad-down press is handled, and only when tips are showing and
				// non-empty. Otherwise false is returned, so default focus search moves focus.
				if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()) {
					if (null != tipsListView && tipsListView.getVisibility() == View.VISIBLE && tipsListView.getCount() > 0) {
						tipsListView.requestFocus();
						keyConsumed = true;
					}
				}
				return keyConsumed;
			}
		});
		editBox.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void afterTextChanged(Editable s) {
				Logger.debug(getTag(), "------mEditBox afterTextChanged-----");
				// On the first text change, the logo is scaled vertically to zero over 200 ms.
				// When the animation ends, bottomContent is pulled up by logoCollapseOffset. The
				// highlight then jumps to the input's new position without animation, using
				// searchInputBg's getX/getY plus contentOffsetWithoutLogo.
				if (firstInput) {
					firstInput = false;
					ObjectAnimator reduceLogo = ObjectAnimator.ofFloat(logoLayout, "scaleY", 1f,0f);
					reduceLogo.setDuration(200);
					reduceLogo.addListener(new AnimatorListenerAdapter() {
						public void onAnimationEnd(Animator animation) {
							RelativeLayout.LayoutParams tipsLayoutParams = (RelativeLayout.LayoutParams)bottomContent.getLayoutParams();
							tipsLayoutParams.topMargin -= Dimens.logoCollapseOffset;
							contentLayout.updateViewLayout(bottomContent, tipsLayoutParams);
							focusX = searchInputBg.getX() - Dimens.inputHighlightOffsetX;
							focusY = searchInputBg.getY() - Dimens.inputHighlightOffsetY + Dimens.contentOffsetWithoutLogo;
							surfaceView.drawRectWithoutAnim(new RectF(focusX,focusY,(focusX + Dimens.inputHighlightWidth),(focusY + Dimens.inputHighlightHeight)), currentFocus,currentFocus);
						}
					});
					reduceLogo.start();
				}
				// Every change, including deleting down to empty text, requests tips for the whole
				// current text. The reply arrives as SEARCH_TIPS_GETTED.
				SearchRequester.requestSearchTips(s.toString(), uiHandler,MessageCodes.toCode(MessageType.SEARCH_TIPS_GETTED));
			}
		});
		searchButton.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Logger.debug(getTag(), "mSearchButton has focus...");
					// Moving onto the button hides the tips list. Code 1 marks the button.
					if (tipsListView != null && tipsListView.getVisibility() == View.VISIBLE) {
						tipsListView.setVisibility(View.INVISIBLE);
					}
					previousFocus = currentFocus;
					currentFocus = 1;
					updateFocusHighlight(0,previousFocus,currentFocus);
				} else {
					Logger.debug(getTag(), "mSearchButton loose focus...");
				}
			}
		});
		searchButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Logger.debug(getTag(), "mSearchButton click...");
				String keyWord = editBox.getText().toString();
				// With an empty box, the search falls back to hot word index 1, the second word
				// built into the hint. If there are fewer than two hot words, or that entry is
				// null, the click does nothing.
				if (keyWord != null && !keyWord.equals("")) {
					Bundle bundle = new Bundle();
					bundle.putString("searchword", keyWord);
					bundle.putBoolean("isQrCodeDisplayed", qrCodeDisplayed);
					openActivity(SearchResultList.class, bundle);
				} else {
					if (hotWords != null && hotWords.data != null && hotWords.data.size() > 1 && hotWords.data.get(1) != null && hotWords.data.get(1).hotword != null) {
						Bundle bundle = new Bundle();
						bundle.putString("searchword", hotWords.data.get(1).hotword);
						bundle.putBoolean("isQrCodeDisplayed", qrCodeDisplayed);
						openActivity(SearchResultList.class, bundle);
					}
				}
			}
		});
		searchButton.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean keyConsumed = false;
				Logger.debug(getTag(), "mSearchButton OnKey...");
				if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()) {
					// Mirrors the edit box rule: down moves into a visible, non-empty tips list,
					// and any other key is left unconsumed.
					if (tipsListView.getVisibility() == View.VISIBLE && tipsListView.getCount() > 0) {
						tipsListView.requestFocus();
						keyConsumed = true;
					}
				}
				return keyConsumed;
			}
		});
	}
	
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Codes that MessageCodes cannot map become INVALID_MSG_TYPE and are ignored.
		MessageType type = MessageCodes.toType(msg.what);
		if (type != MessageType.INVALID_MSG_TYPE) {
			if (type == MessageType.SEARCH_KEYWORD_FROM_SERVER) {
				// A keyword delivered through the handler given to SearchConnection opens the
				// result screen directly, without touching the edit box.
				Logger.debug(getTag(), "SEARCH_KEYWORD_FROM_SERVER:" + (String) msg.obj);
				Bundle bundle = new Bundle();
				bundle.putString("searchword", (String) msg.obj);
				bundle.putBoolean("isQrCodeDisplayed", qrCodeDisplayed);
				openActivity(SearchResultList.class, bundle);
			} else if (type == MessageType.SEARCHBAR_REFRESH_TIME) {
				// Shows the current time with " : " as separator, then schedules the next tick,
				// keeping one chain running until onStop removes it.
				topTime.setText(TimeUtils.currentTime(" : "));
				uiHandler.sendEmptyMessageDelayed(MessageCodes.toCode(MessageType.SEARCHBAR_REFRESH_TIME),10000L);
			} else if (type == MessageType.SEARCH_HOTWORDS_GETTED) {
				lastResponse = (JSONObject) msg.obj;
				handleHotWords(lastResponse);
			} else if (type == MessageType.SEARCH_TIPS_GETTED) {
				lastResponse = (JSONObject) msg.obj;
				handleSearchTips(lastResponse);
			}  else if (type == MessageType.ERROR_RESPONSE_MSG_TYPE) {
				// Failures are only logged. arg1 carries the request code of the failed call.
				String reason = (String) msg.obj;
				int requestCode = msg.arg1;
				Logger.error(getTag(), "SearchBar request [" + requestCode+ "] failed, reason:" + reason);
			} else if (type == MessageType.DISPLAY_VIEW) {
				Logger.debug(getTag(), "DISPLAY_VIEW ....");
				// The flag must be set before the call below, because updateFocusHighlight returns
				// early without it. Passing currentFocus as both old and new target places the
				// highlight on the current target.
				windowFocused = true;
				updateFocusHighlight(0,currentFocus,currentFocus);
			}
		}
	}
	
	private void handleSearchTips(JSONObject result) {
        if (result != null) {
            try {
                // A missing "code" or "code_mess" key throws JSONException, which is logged. The
                // reply is accepted only when code_mess equals "success", ignoring case, and code
                // is 0.
                responseCode = result.getInt("code");
                responseCodeMessage = result.getString("code_mess");
                Logger.debug(getTag(), "requestSearchTipsWithWord codeMess " + responseCodeMessage + "code" + responseCode);
                if (responseCodeMessage.equalsIgnoreCase("success") && responseCode == 0) {
                    // The JSONObject is turned back into a string so Gson can map it onto
                    // SearchTips. Malformed content surfaces as JsonSyntaxException.
                    tips = (new Gson()).fromJson(result.toString(), SearchTips.class);
                    // A reply without data leaves the list exactly as it was.
                    if (tips == null || tips.data == null)
                        return;
                    tipsListView.setVisibility(View.VISIBLE);
                    tipsListView.bringToFront();
                    // The first accepted reply builds the adapter and listeners. Later replies
                    // only replace data and notify the adapter.
                    if (tipsAdapterReady != false) {
                        tipsAdapter.setData(tips.data);
                        tipsAdapter.notifyDataSetChanged();
                    } else {
                        setupTipsList();
                    }
                }
            }  catch (JSONException e) {
                Logger.error(getTag(), "requestSearchTipsWithWord JSONException");
            } catch (JsonSyntaxException e) {
                Logger.error(getTag(), "requestSearchTipsWithWord JsonSyntaxException");
            }
        }
    }
	
	private void handleHotWords(JSONObject result) {
		if (result != null) {
            try {
                responseCode = result.getInt("code");
                responseCodeMessage = result.getString("code_mess");
                Logger.debug(getTag(), "requestSearchHotWords codeMess " + responseCodeMessage + "code" + responseCode);
                // Same acceptance rule as the tips reply.
                if (responseCodeMessage.equalsIgnoreCase("success") && responseCode == 0) {
                    hotWords = (new Gson()).fromJson(result.toString(), SearchHotwords.class);
                    if (hotWords == null || hotWords.data == null)
                        return;
                    // The grid and hint are built before setOttServer reads the same parsed
                    // hotWords.
                    buildHotWords();
                    setOttServer();
                }
            } catch (JSONException e) {
                Logger.error(getTag(), "requestSearchHotWords JSONException");
            } catch (JsonSyntaxException e) {
                Logger.error(getTag(), "requestSearchHotWords JsonSyntaxException");
            }
        }
	}
	
	private void setupTipsList() {
		// The adapter starts with the tips.data of the reply that triggered this first call.
		tipsAdapter = new TipsAdapter(context, tips.data,hintTypeface);
		tipsListView.setAdapter(tipsAdapter);
		tipsListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Logger.debug(getTag(), "---mListView onItemClicked:" + position);
				// The word is read from the row's searchtip_name text rather than from the
				// adapter. Setting it into the edit box also fires afterTextChanged, which
				// requests tips again.
				String word = ((TextView) view.findViewById(R.id.searchtip_name)).getText().toString();
				if (word != null && !word.equals("")) {
					editBox.setText(word);
					Bundle bundle = new Bundle();
					bundle.putString("searchword", word);
					bundle.putBoolean("isQrCodeDisplayed", qrCodeDisplayed);
					openActivity(SearchResultList.class, bundle);
				}
			}
		});
		tipsListView.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Logger.debug(getTag(), "---mListView hasFocus---");
					if (surfaceView != null) {
						// The highlight is hidden while the list has focus. updateFocusHighlight
						// makes it visible again when focus returns to the box, the button or a
						// hot word.
						surfaceView.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		tipsListView.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean keyConsumed = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (event.getKeyCode()) {
					// Right moves to the search button, closes the keyboard and hides the list.
					// The event stays unconsumed, so default handling still sees it.
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						searchButton.requestFocus();
						HideKeyboard(editBox);
						tipsListView.setVisibility(View.INVISIBLE);
						break;
					// Back only hides the list and is consumed, so the activity does not receive
					// it and finish.
					case KeyEvent.KEYCODE_BACK:
						tipsListView.setVisibility(View.INVISIBLE);
						keyConsumed = true;
						break;
					}
				}
				return keyConsumed;
			}
		});
		tipsAdapterReady = true;
	}
	
	/**
	 * Does nothing for a null view. The keyboard is hidden only when the input method manager
	 * reports itself active, using the view's application window token.
	 */
	public static void HideKeyboard(View v) {
        if(null==v) return;
        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive())
        {
            IBinder ibinder = v.getApplicationWindowToken();
            imm.hideSoftInputFromWindow(ibinder,0);
        }
    }
	
	private void buildHotWords() {
		// At least two entries are needed. With exactly two, only the hint is set and the loop
		// makes no views.
		if (hotWords.data.size() >= 2) {

            if (hotWords.data.get(0) != null && hotWords.data.get(0).hotword != null 
            		&& hotWords.data.get(1) != null && hotWords.data.get(1).hotword != null) {
            	editBox.setHint("输入  “"+ hotWords.data.get(0).hotword + "”  搜索  “" + hotWords.data.get(1).hotword + "”  ");
            }
            // the first two hot words go into the hint, the rest are laid out four per row
            for (int i = 0; i < hotWords.data.size() - 2; i++) {
                // Worked example with seven entries: the loop creates five views for entries 2 to
                // 6. For i = 5, row is 1 and column is 1, so the left margin is hotWordWidth +
                // hotWordGap and the top margin is hotWordHeight + hotWordRowGap.
                int row_index = (i) / 4;
                int col_index = (i) % 4;
                TextView hotword = new TextView(context);
                RelativeLayout.LayoutParams lp =  new LayoutParams(hotWordWidth, hotWordHeight);;
                lp.setMargins(col_index * (hotWordWidth + hotWordGap),row_index * (hotWordHeight + hotWordRowGap),0, 0);
                hotword.setLayoutParams(lp);
                // A null entry still gets a focusable but empty view. Its click handler ignores
                // empty text.
                if (hotWords.data.get(i + 2) != null && hotWords.data.get(i + 2).hotword!=null) {
                    hotword.setText(hotWords.data.get(i + 2).hotword);
                }
                hotword.setGravity(Gravity.CENTER);
                hotword.setSingleLine();
                // The tag stores the grid index, which the focus and key listeners read back as
                // focusedIndex.
                hotword.setTag(i);
                hotword.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.hotWordTextSize);
                hotword.setBackgroundResource(R.drawable.hot_search_bg);
                hotword.setTextColor(Color.parseColor("#dfdfdf"));
                hotword.setTypeface(hintTypeface);
				hotword.setClickable(true);
				hotword.setFocusable(true);
                hotSearchContent.addView(hotword, i, lp);
				hotWordViews.add(hotword);
            }
            
            if (hotWordViews != null && hotWordViews.size() > 0) {
            	int size = hotWordViews.size();
                for (int i = 0; i < size; i++) {
                	hotWordViews.get(i).setOnFocusChangeListener(new OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                        	// focusedIndex and the hiding of tips happen on both focus gain and
                        	// focus loss. Only a gain moves the highlight.
                        	focusedIndex = (Integer) v.getTag();
                        	if (tipsListView.getVisibility() == View.VISIBLE) {
								tipsListView.setVisibility(View.INVISIBLE);
                            }
                        	if (hasFocus) {
                        		previousFocus = currentFocus;
                        		currentFocus = 2;
                        		updateFocusHighlight(focusedIndex,previousFocus,currentFocus);
                        	}
                        }
                    });
                	hotWordViews.get(i).setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                        	String word = ((TextView) v).getText().toString();
                            if (word == null || "".equals(word)) return;
                            Bundle bundle = new Bundle();
                            bundle.putString("searchword", word);
                            bundle.putBoolean("isQrCodeDisplayed", qrCodeDisplayed);
                            openActivity(SearchResultList.class, bundle);
                        }
                    });
                	hotWordViews.get(i).setOnKeyListener(new OnKeyListener() {
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							// focusedIndex is refreshed on every key event too, not only on focus
							// changes.
							focusedIndex = (Integer) v.getTag();
							// keep focus inside the grid when pressing left on the first column
							return event.getAction() == KeyEvent.ACTION_DOWN && focusedIndex % 4 == 0 
									&& KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode();
						}
					});
                }
            }
        }
	}
	
	// focus codes: 0 = edit box, 1 = search button, 2 = hot word at index
	private void updateFocusHighlight(int index,int previousFocus,int currentFocus) {
		// Nothing is drawn until DISPLAY_VIEW has set windowFocused, and nothing is drawn without
		// a surface view.
		if (surfaceView != null && windowFocused) {
			int extraTopMargin = Dimens.contentOffsetWithoutLogo;
			// While the logo is still shown (no input yet), the larger with-logo offset shifts
			// every rectangle down.
			if (firstInput) {
				extraTopMargin = Dimens.contentOffsetWithLogo;
			}
			if (surfaceView.getVisibility() == View.INVISIBLE) {
				surfaceView.setVisibility(View.VISIBLE);
			}
			if (currentFocus == 0) {
				LayoutParams editBoxParams = (RelativeLayout.LayoutParams)searchInputBg.getLayoutParams();
				// The edit box and button rectangles come from their layout margins plus the
				// offset, not from getX/getY.
				focusX = editBoxParams.leftMargin - Dimens.inputHighlightOffsetX;
				focusY = editBoxParams.topMargin - Dimens.inputHighlightOffsetY + extraTopMargin;
				surfaceView.startToMoveToRect(new RectF(focusX,focusY,(focusX + Dimens.inputHighlightWidth),(focusY + Dimens.inputHighlightHeight)), previousFocus,currentFocus);
			} else if (currentFocus == 1) {
				LayoutParams searchButParams = (RelativeLayout.LayoutParams)searchButton.getLayoutParams();
				focusX = searchButParams.leftMargin - Dimens.buttonHighlightInset;
				focusY = searchButParams.topMargin - Dimens.buttonHighlightInset + extraTopMargin;
				surfaceView.startToMoveToRect(new RectF(focusX,focusY,(focusX + Dimens.buttonHighlightWidth),(focusY + Dimens.buttonHighlightHeight)),previousFocus,currentFocus);
			} else if (currentFocus == 2) {
				LayoutParams hotwordsRelParams = (RelativeLayout.LayoutParams)hotSearchContent.getLayoutParams();
				int topMargin = extraTopMargin + hotwordsRelParams.topMargin;
				int leftMargin = 0 + hotwordsRelParams.leftMargin;
				// Hot word positions are the view's getX/getY inside hotSearchContent plus that
				// container's margins. For grid index 1, the x value is hotWordWidth + hotWordGap
				// − hotWordHighlightInset + container leftMargin.
				focusX = hotWordViews.get(index).getX() - Dimens.hotWordHighlightInset + leftMargin;
				focusY = hotWordViews.get(index).getY() - Dimens.hotWordHighlightInset + topMargin;
				surfaceView.startToMoveToRect(new RectF(focusX,focusY,(focusX + Dimens.hotWordHighlightWidth),(focusY + Dimens.hotWordHighlightHeight)),previousFocus,currentFocus);
			}
		}
	}
	
	private void setOttServer() {
		// The server must set isSee to 1 and supply a non-empty web URL, socket domain and socket
		// port. Otherwise nothing is shown or connected.
		if (hotWords.isSee == 1 && hotWords.webUrl != null && !"".equals(hotWords.webUrl) 
				&& hotWords.socketDomain != null && !"".equals(hotWords.socketDomain)) {
			if (hotWords.socketPort != null && !"".equals(hotWords.socketPort)) {
				float localVersion = 0;
				try {
					// The app's version name is parsed as a float. Below 1.0, a fixed URL, host
					// and port are used instead of the server-supplied ones.
					localVersion = Float.parseFloat(AppVersion.getVersionName (context.getApplicationContext()));
					Logger.debug(getTag(), "localVersion ==" + localVersion);
					if (localVersion < 1.0F) {
						showQrCode("http://gw.video.example/api/sock.action?a=");
						SearchConnection.connect(uiHandler,"gwsock.example",2014);
					} else {
						showQrCode(hotWords.webUrl);
						try {
							// A non-numeric port skips the connection after the QR code is already
							// shown.
							SearchConnection.connect(uiHandler,hotWords.socketDomain,Integer.parseInt(hotWords.socketPort));
						} catch (NumberFormatException e) {
							Logger.error(getTag(), "Integer.parseInt error!");
						}
					}
				} catch (NumberFormatException e) {
					Logger.error(getTag(), "setOttServer parseInt error.");
				}
				// Reached after either catch as well, so the flag becomes true even when parsing
				// failed and no code or connection was made.
				qrCodeDisplayed = true;
			}
		}
	}

	private void showQrCode(String url) {
		try {
			QRCodeWriter qrCodeWriter = new QRCodeWriter();
			// The device id is appended, so the encoded text is specific to this device.
			url += DeviceInfo.getDeviceId(context.getApplicationContext());
			// Encodes a square of qrCodeSize pixels. The matrix reports its own width and height,
			// which size the pixel array.
			BitMatrix bitMatrix = qrCodeWriter.encode(url, BarcodeFormat.QR_CODE, Dimens.qrCodeSize, Dimens.qrCodeSize);
			int width = bitMatrix.getWidth();
			int height = bitMatrix.getHeight();
			// Row-major ARGB buffer: the pixel at (x, y) sits at y * width + x.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				int offset = y * width;
				for (int x = 0; x < width; x++) {
					// set modules in red, the rest in white
					pixels[offset + x] = bitMatrix.get(x, y) ? -3664606: -1;
				}
			}
			// The bitmap is built from the buffer with a stride of one row, then shown in the
			// image view.
			Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			qrCodeImage.setImageBitmap(bitmap);
			// The caption is shown only after encoding succeeds. A WriterException leaves the
			// image and caption unchanged.
			qrCodeText.setVisibility(View.VISIBLE);
		} catch (WriterException e2) {
			e2.printStackTrace();
		}
	}
}
