/*
 * Shows the details of one event inside a SherlockActivity: onCreate reads the "restaurant" extra,
 * shows a progress dialog and loads the Evenement on a background thread. That thread then sends
 * message 0 to the handler, which fills the title, city, category and date views and hides the
 * route button when there are no coordinates. It also appends description and info blocks to
 * globalDescription through setDescriptionText and createParagraph. The options menu opens
 * favourites, Facebook or an information page, and onStart/onStop pair EasyTracker activity
 * tracking.
 */
package com.vallezo.bouches.du.rhone.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.vallezo.bouches.du.rhone.R;
import com.vallezo.bouches.du.rhone.models.Evenement;
import com.vallezo.bouches.du.rhone.models.FavoryModel;
import com.vallezo.bouches.du.rhone.utils.Controller;
import com.vallezo.bouches.du.rhone.utils.FavoryDAO;
import com.smartapp.utils.Geolocalisation;
import com.smartapp.utils.Utils;

import java.util.ArrayList;

public class DetailEvent extends SherlockActivity {

    private Context context;
    private TextView ville, titre,date, categorie;
    /**
     * Event id taken from the "restaurant" intent extra; it stays null when the activity is
     * started without extras.
     */
    private String idEvent;
    private FavoryDAO dao;
    /**
     * Written by the loader thread and read by the handler and the route button, so every read
     * depends on the load having finished.
     */
    private Evenement event;
    /**
     * Container that setDescriptionText and createParagraph append to, so blocks appear in the
     * order they are added.
     */
    private LinearLayout globalDescription;
    private ProgressDialog progress;
    private Handler handler;
    private Button buttonGo;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_detail_event);

        this.context = this;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.homebar_blank));
        buttonGo = (Button) findViewById(R.id.buttonGo);
        ville = (TextView) findViewById(R.id.textViewVille2);
        titre = (TextView) findViewById(R.id.textViewNom);
        date = (TextView) findViewById(R.id.textViewDate);

        categorie = (TextView) findViewById(R.id.textViewCooking);
        globalDescription = (LinearLayout) findViewById(R.id.globalDescription);


        // Loads the typeface from the assets folder; it is applied only to the title and date
        // views.
        Typeface type = Typeface.createFromAsset(context.getAssets(), "MOSTRAONEBOLD.TTF");
        titre.setTypeface(type);
        date.setTypeface(type);
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            idEvent = (String) extras.get("restaurant");
        }

        buttonGo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Geolocalisation geo = new Geolocalisation(context);
                geo.findLocalisation(context);
                String uri = "http://maps.google.com/maps?";
                // A missing fix or a zero coordinate is treated as no location, so only the
                // destination is sent and Maps picks the start point.
                if (geo.getLocation() == null || geo.getLocation().getLatitude() == 0 || geo.getLocation().getLongitude() == 0) {
                    uri = uri + "daddr=" + event.getLatitude()+ "," + event.getLongitude();
                } else {
                    uri = uri + "saddr=" + geo.getLocation().getLatitude() + "," + geo.getLocation().getLongitude() + "&daddr=" + event.getLatitude() + "," + event.getLongitude();
                }
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                // The explicit class name targets the Google Maps app directly instead of letting
                // the system choose a handler for the URL.
                i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(i);
            }
        });

        // Dismissed by the handler once the event has been displayed.
        progress = ProgressDialog.show(context,
                this.getString(R.string.veuillez_patienter), this.getString(R.string.chargement));
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Runs on the UI thread that created the handler, which is why the views
                        // can be touched here.
                        ville.setText(event.getCity());
                        titre.setText(event.getName());
                        categorie.setText(event.getCategory());
                        date.setText(event.getString_date());
                        // A latitude of 0 means the event has no position, so the route button is
                        // hidden rather than opening a route to 0,0.
                        if(event.getLatitude() == 0) buttonGo.setVisibility(View.GONE);
                        if(event.getDescription() != null && !event.getDescription().equals(""))
                            setDescriptionText(context,event.getDescription());
                        // Paragraphs are added only for non-empty fields, in the fixed order
                        // address, general info (phone) and price.
                        if(event.getAddress() != null && !event.getAddress().equals(""))
                            createParagraph(R.drawable.icon_position,getString(R.string.adresse),event.getAddress(),false);
                        if(event.getPhone() != null && !event.getPhone().equals(""))
                            createParagraph(R.drawable.icon_information,getString(R.string.infos_generales),event.getPhone(),true);
                        if(event.getPrice() != null && !event.getPrice().equals(""))
                            createParagraph(R.drawable.icon_prix,event.getPrice(),"",true);
                        if(progress != null && progress.isShowing()) progress.dismiss();
                        break;
                }
            }

        };
        new Thread() {

            public void run() {
                try {
                    // Runs off the UI thread, so it only fetches data; all view updates happen in
                    // the handler.
                    event = Controller.findEvent(context, idEvent);
                    if(event == null) {
                        // A null result becomes an empty Evenement, so the handler's getters work
                        // on an object and the empty-string checks skip the missing fields.
                        event = new Evenement();
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    event = new Evenement();

                }
                // Message 0 is the only code the handler acts on.
                handler.sendEmptyMessage(0);
            }

        }.start();





    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_accueil, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch falls through to the super call after handling the item.
        switch (item.getItemId()) {

            case android.R.id.home:
                this.finish();
                break;
            case R.id.menu_favory:
                ArrayList<String> currentRestaurant = new ArrayList<String>();
                dao = new FavoryDAO(context);
                // Collects the text of each stored favourite, then closes the DAO before starting
                // the list activity.
                for (FavoryModel fav : dao.getFavories()) {
                    currentRestaurant.add(fav.getText());
                }
                dao.close();
                Intent j = new Intent(context, ListRestaurant.class);
                j.putStringArrayListExtra("currentRestaurant", currentRestaurant);
                // isFav set to 1 makes ListRestaurant receive the favourites list together with
                // this flag.
                j.putExtra("isFav",1);
                context.startActivity(j);
                break;

            case R.id.menu_facebook:
                Utils.openWebURL(Controller.getURLFacebook(),context);
                break;
            case R.id.menu_info:
                Intent i = new Intent(context, InformationWebView.class);
                i.putExtra("url", Controller.getUrlInformation());
                startActivity(i);
                break;


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds the description as a plain TextView at the current end of globalDescription, before any
     * paragraphs, because the handler calls it first.
     */
    private void setDescriptionText(Context context, String description) {
        TextView textView = new TextView(context);
        textView.setText(description);
        globalDescription.addView(textView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so the tracker sees matching start and stop calls for
        // this screen.
        EasyTracker.getInstance().activityStart(this);
    }

    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    /**
     * Appends a separator, a row holding the icon and the bold title, and then, when description
     * is non-empty, either an indented text (withButton false) or a phone-style button (withButton
     * true).
     */
    private void createParagraph(int iconName, String title, String description, boolean withButton) {

        ImageView separator = new ImageView(context);
        separator.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.separator));
        separator.setAdjustViewBounds(true);
        // Padding and margin are raw pixel values, not scaled by screen density.
        separator.setPadding(0, 30, 0, 15);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, 3f);
        separator.setScaleType(ImageView.ScaleType.FIT_START);
        layoutParams.setMargins(40, 0, 0, 0);
        separator.setLayoutParams(layoutParams);
        globalDescription.addView(separator);

        LinearLayout addressTitle = new LinearLayout(context);

        ImageView imgAddress = new ImageView(context);
        imgAddress.setBackgroundResource(iconName);
        addressTitle.addView(imgAddress);

        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setTextAppearance(context, R.style.boltText);
        addressTitle.addView(textView);

        globalDescription.addView(addressTitle);
        // An empty description adds nothing below the title row, whichever way withButton is set.
        if(!withButton && !description.equals("")) {
            TextView textView1 = new TextView(context);
            textView1.setText(description);
            textView1.setPadding(39,0,0,0);
            globalDescription.addView(textView1);
        } else if(!description.equals("")) {
            final Button telephone = new Button(context);
            telephone.setText(description);
            telephone.setTextColor(context.getResources().getColor(R.color.punk_color));

            telephone.setPadding(30,0,15,0);
            // Single-line text keeps the label inside the fixed button height chosen below.
            telephone.setSingleLine();
            telephone.setTextSize(11);

            // button size depends on the screen density
            LinearLayout.LayoutParams params = null;
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Picks a fixed pixel size per density bucket, e.g. 120x30 on medium density; any
            // other density falls back to the high-density 160x37.
            switch(metrics.densityDpi){

                case DisplayMetrics.DENSITY_HIGH :
                    params = new LinearLayout.LayoutParams(160,37);
                    break;
                case DisplayMetrics.DENSITY_LOW :
                    params = new LinearLayout.LayoutParams(100,30);
                    break;
                case DisplayMetrics.DENSITY_MEDIUM :
                    params = new LinearLayout.LayoutParams(120,30);
                    break;
                default:
                    params = new LinearLayout.LayoutParams(160,37);
            }

            params.setMargins(35,0,0,0);
            telephone.setLayoutParams(params);
            telephone.setBackgroundResource(R.drawable.icon_phone);
            telephone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Asks for confirmation first, using the button's own text as the dialog
                    // title.
                    new AlertDialog.Builder(context).setTitle(telephone.getText())
                            .setMessage(R.string.call_confirm)
                            .setNegativeButton(R.string.no, null)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // continue with call
                                    Intent i = new Intent(Intent.ACTION_DIAL);
                                    // ACTION_DIAL with a "tel:" URI built from the button text
                                    // opens the dialer with the number filled in; the user still
                                    // places the call.
                                    i.setData(Uri.parse("tel:"+telephone.getText()));
                                    context.startActivity(i);
                                }
                            })
                            .show();

                }
            });
            globalDescription.addView(telephone);

        }

    }


}
