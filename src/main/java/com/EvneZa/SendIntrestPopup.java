/*
 * Shows a popup of five interest choices (heart, coffee, rose, kiss and wink) and marks the one
 * whose id arrives in the interestId extra. While open it takes over the global toolbar and title
 * view, remembering the previous ones, and onDestroy puts them back. The close image and the
 * toolbar's back icon both just finish the activity.
 */
package com.EvneZa;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SendIntrestPopup extends Activity{
    private TextView heart;
    private TextView coffee;
    private TextView rose;
    private TextView kiss;
    private TextView wink;
    private ImageView toolbarImg;
    private Toolbar previousToolbar;
    private TextView previousFooterText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendinterestpopup);
        toolbarImg = (ImageView) findViewById(R.id.toolImgFilter);
        toolbarImg.setVisibility(View.VISIBLE);
        toolbarImg.setImageResource(R.drawable.close);
        toolbarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        heart =(TextView) findViewById(R.id.Heart);
        coffee =(TextView) findViewById(R.id.coffee);
        rose =(TextView) findViewById(R.id.rose);
        kiss =(TextView) findViewById(R.id.kiss);
        wink =(TextView) findViewById(R.id.wink);

        // Without extras, getExtras() returns null, the exception is caught, and id stays null.
        String id = null;
        try {
            id = getIntent().getExtras().getString("interestId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Ids "1" to "5" map in order to heart, coffee, rose, kiss and wink, and any other id
        // marks none. A null id throws in equals and is caught, leaving every choice unmarked.
        try {
            if(id.equals("1")){
                heart.setBackgroundResource(R.drawable.message1);
            }
            else if(id.equals("2")){
                coffee.setBackgroundResource(R.drawable.message1);
            }
            else if(id.equals("3")){
                rose.setBackgroundResource(R.drawable.message1);
            }
            else if(id.equals("4")){
                kiss.setBackgroundResource(R.drawable.message1);
            }
            else if(id.equals("5")){
                wink.setBackgroundResource(R.drawable.message1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The previous globals are saved before being replaced, so onDestroy can restore them.
        previousToolbar = GlobalVariables.mToolbar;
        previousFooterText = GlobalVariables.footerText;
        GlobalVariables.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        GlobalVariables.footerText = (TextView) findViewById(R.id.toolTexttitle);
        GlobalVariables.footerText.setTypeface(GlobalVariables.bold_font);
        GlobalVariables.footerText.setText("Info");
        GlobalVariables.mToolbar.setNavigationIcon(R.drawable.backicon);
        GlobalVariables.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Restores the globals only if they still point at this screen's views; if another screen
        // has since replaced them, its values are left in place.
        if (GlobalVariables.mToolbar == findViewById(R.id.toolbar)) {
            GlobalVariables.mToolbar = previousToolbar;
        }
        if (GlobalVariables.footerText == findViewById(R.id.toolTexttitle)) {
            GlobalVariables.footerText = previousFooterText;
        }
        super.onDestroy();
    }
}
