/*
 * Shows a web page in a configured WebView above a bottom menu of five buttons. onCreate sets up
 * the WebView and then calls setBottomMenuItems, which finds the buttons and attaches their click
 * handlers. The handlers for menu0, menu1, menu3 and menu4 each repaint the menu through
 * selectedButtons and start MainContainer without animation. Each of them also stores a screen
 * name such as MAIN_MENU or CART in Preferences and finishes the task's activities.
 * selectedButtons is the one place that sets the menu's look, choosing icons and text colours by
 * the flag from Preferences.isChangedBack().
 */
package qualavia.uz.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import qualavia.uz.R;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.utils.Preferences;

public class ChatView extends AppCompatActivity {
	/**
	 * Filled by setBottomMenuItems; selectedButtons dereferences all five, so it works only after
	 * that lookup has run.
	 */
	Button btnMenu0, btnMenu1, btnMenu2, btnMenu3, btnMenu4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences must be initialised before the click handlers and selectedButtons read or
		// write it.
		Preferences.init(this);
		// The layout must contain webview and menu0 to menu4, because findViewById returns null
		// for an id that is not in it.
		setContentView(R.layout.feedback_fragment);
		final WebView webView = findViewById(R.id.webview);
		// Scripts and DOM storage are enabled so the loaded page can run its own code and keep
		// data in the browser's local storage.
		webView.getSettings().setJavaScriptEnabled(true);
		// A wide viewport together with overview mode lays the page out at its declared width,
		// then zooms out so the page fits the screen width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Pinch zoom is turned on while the on-screen zoom buttons stay hidden.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		// loadUrl returns at once and the page loads in the background, so wiring the menu does
		// not wait for it.
		webView.loadUrl("https://chat.example/online/chat1");
		// Must follow setContentView, since the buttons are looked up in the feedback_fragment
		// layout.
		setBottomMenuItems();
	}

	public void setBottomMenuItems() {
		btnMenu0 = findViewById(R.id.menu0);
		btnMenu1 = findViewById(R.id.menu1);
		btnMenu2 = findViewById(R.id.menu2);
		btnMenu3 = findViewById(R.id.menu3);
		btnMenu4 = findViewById(R.id.menu4);


		btnMenu0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Highlights the home button with id 1, then opens MainContainer with the switch
				// animation turned off by overridePendingTransition(0, 0).
				selectedButtons(1);
				startActivity(new Intent(ChatView.this, MainContainer.class));
				overridePendingTransition(0, 0);
				// Besides storing MAIN_MENU, this handler clears both setFromButtonAuth and
				// setOpenedDetail; menu1 and menu4 clear only the first, and menu3 clears neither.
				Preferences.setSelectedMenuScreen("MAIN_MENU");
				Preferences.setFromButtonAuth(false);
				Preferences.setOpenedDetail(false);
				// finishAffinity closes this activity and those below it with the same affinity,
				// so Back does not return to this screen.
				finishAffinity();
			}
		});
		btnMenu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Id 2 highlights btnMenu1, and TAB1 is the same screen name that
				// TabLayoutFragment stores for itself when it is created.
				selectedButtons(2);
				Preferences.setFromButtonAuth(false);
				startActivity(new Intent(ChatView.this, MainContainer.class));
				overridePendingTransition(0, 0);
				Preferences.setSelectedMenuScreen("TAB1");
				finishAffinity();
			}
		});
		btnMenu2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		btnMenu3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes 4, which selectedButtons maps to btnMenu3, the button one index lower;
				// PROFILE is stored as the screen to show.
				selectedButtons(4);
				startActivity(new Intent(ChatView.this, MainContainer.class));
				overridePendingTransition(0, 0);
				Preferences.setSelectedMenuScreen("PROFILE");
				finishAffinity();
			}
		});
		btnMenu4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Id 5 highlights btnMenu4, and CART is stored as the screen to show.
				selectedButtons(5);
				Preferences.setFromButtonAuth(false);
				startActivity(new Intent(ChatView.this, MainContainer.class));
				overridePendingTransition(0, 0);
				Preferences.setSelectedMenuScreen("CART");
				finishAffinity();

			}
		});
	}


	/**
	 * Repaints all five buttons for one selection. Ids 1 to 5 select btnMenu0 to btnMenu4, and the
	 * selected button gets its selected icon and colorBlue text while every other button gets an
	 * unselected icon and the plain text colour. For example, id 5 gives btnMenu4 ic_cart_selected
	 * and blue text, and the other four are unselected. Ids outside 1 to 5 match no case and leave
	 * the menu as it was.
	 */
	public void selectedButtons(int id) {
		switch (id) {
			// Id 1 highlights btnMenu0 with ic_house_selected.
			case 1:
				// True uses colorActivated text and the plain unselected icons, while false uses
				// dark_mode_text_color and the _dark icons; the selected icon is the same in both
				// branches.
				if (Preferences.isChangedBack()) {
					btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_selected, 0, 0);
					btnMenu0.setTextColor(getResources().getColor(R.color.colorBlue));
					btnMenu1.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu, 0, 0);
					btnMenu2.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected, 0, 0);
					btnMenu3.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected, 0, 0);
					btnMenu4.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected, 0, 0);
				} else {
					btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_selected, 0, 0);
					btnMenu0.setTextColor(getResources().getColor(R.color.colorBlue));
					btnMenu1.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu_dark, 0, 0);
					btnMenu2.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected_dark, 0, 0);
					btnMenu3.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected_dark, 0, 0);
					btnMenu4.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected_dark, 0, 0);
				}
				// Without this break, control would fall into case 2 and repaint the menu with
				// btnMenu1 selected instead.
				break;
			// Id 2 highlights btnMenu1 with ic_fav_selected2.
			case 2:
				if (Preferences.isChangedBack()) {
					btnMenu0.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu1.setTextColor(getResources().getColor(R.color.colorBlue));
					btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected, 0, 0);
					btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fav_selected2, 0, 0);
					btnMenu2.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected, 0, 0);
					btnMenu3.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected, 0, 0);
					btnMenu4.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected, 0, 0);
				} else {
					btnMenu0.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu1.setTextColor(getResources().getColor(R.color.colorBlue));
					btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected_dark, 0, 0);
					btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fav_selected2, 0, 0);
					btnMenu2.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected_dark, 0, 0);
					btnMenu3.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected_dark, 0, 0);
					btnMenu4.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected_dark, 0, 0);
				}
				break;
			// Id 3 highlights btnMenu2 with ic_chart_selected.
			case 3:
				if (Preferences.isChangedBack()) {
					btnMenu0.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu2.setTextColor(getResources().getColor(R.color.colorBlue));
					btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected, 0, 0);
					btnMenu1.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu, 0, 0);
					btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_selected, 0, 0);
					btnMenu3.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected, 0, 0);
					btnMenu4.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected, 0, 0);
				} else {
					btnMenu0.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu1.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu2.setTextColor(getResources().getColor(R.color.colorBlue));
					btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected_dark, 0, 0);
					btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu_dark, 0, 0);
					btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_selected, 0, 0);
					btnMenu3.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected_dark, 0, 0);
					btnMenu4.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected_dark, 0, 0);
				}
				break;
			// Id 4 highlights btnMenu3 with ic_avatar_selected.
			case 4:
				if (Preferences.isChangedBack()) {
					btnMenu0.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu3.setTextColor(getResources().getColor(R.color.colorBlue));
					btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected, 0, 0);
					btnMenu1.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu, 0, 0);
					btnMenu2.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected, 0, 0);
					btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_selected, 0, 0);
					btnMenu4.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected, 0, 0);
				} else {
					btnMenu0.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu3.setTextColor(getResources().getColor(R.color.colorBlue));
					btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected_dark, 0, 0);
					btnMenu1.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu_dark, 0, 0);
					btnMenu2.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected_dark, 0, 0);
					btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_selected, 0, 0);
					btnMenu4.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected_dark, 0, 0);
				}
				break;
			// Id 5 highlights btnMenu4 with ic_cart_selected.
			case 5:
				if (Preferences.isChangedBack()) {
					btnMenu0.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu4.setTextColor(getResources().getColor(R.color.colorBlue));
					btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected, 0, 0);
					btnMenu1.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu, 0, 0);
					btnMenu2.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected, 0, 0);
					btnMenu3.setTextColor(getResources().getColor(R.color.colorActivated));
					btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected, 0, 0);
					btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_selected, 0, 0);
				} else {
					btnMenu0.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu4.setTextColor(getResources().getColor(R.color.colorBlue));
					btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected_dark, 0, 0);
					btnMenu1.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu_dark, 0, 0);
					btnMenu2.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected_dark, 0, 0);
					btnMenu3.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
					btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected_dark, 0, 0);
					btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_selected, 0, 0);
				}
				break;
		}
	}
}
