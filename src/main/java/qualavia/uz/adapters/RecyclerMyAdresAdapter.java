/*
 * Lists the user's saved delivery addresses as RecyclerView rows showing name, address, type,
 * phone and a formatted date and time. Tapping a row copies that address into Preferences and,
 * when hosted by MainContainer, moves forward to AddAdressFragment. The make-main and delete
 * buttons pass only the address id to MyAdresFragment. The main address shows a label in place of
 * the make-main button, and the row layout, light or dark, follows Preferences.isChangedBack().
 */
package qualavia.uz.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.Adress.Datum;
import qualavia.uz.profilescreen.addadresscreen.AddAdressFragment;
import qualavia.uz.profilescreen.addadresscreen.MyAdresFragment;
import qualavia.uz.utils.Preferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RecyclerMyAdresAdapter extends RecyclerView.Adapter<RecyclerMyAdresAdapter.ViewHolder> {
    /**
     * Addresses are read by position both in bind and in every click listener.
     */
    ArrayList<Datum> products;
    private Context mContext;
    public MyAdresFragment myAdresFragment;

    public RecyclerMyAdresAdapter(ArrayList<Datum> products, Context context, MyAdresFragment myAdresFragment) {
        this.products = products;
        this.mContext = context;
        this.myAdresFragment = myAdresFragment;
    }

    @SuppressLint("NewApi")
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (Preferences.isChangedBack()){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_adress_new_items, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_adress_new_items_dark, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Preferences is initialised with the adapter's context on every bind, before any of its
        // values are read or written.
        Preferences.init(mContext);
        holder.tvName.setText(products.get(position).getFullName());
        holder.tvAdress.setText(products.get(position).getAddress());
        holder.tvCalendarDate.setText(products.get(position).getDate());

        String result = products.get(position).getDate();
        // Overwrites the raw date set above: the date part is reformatted to day, full month name
        // and year, then the five characters ending three before the end are appended, which for a
        // value ending in HH:mm:ss gives HH:mm. The date string must be at least 8 characters
        // long, or substring throws.
        holder.tvCalendarDate.setText(formateDateFromstring("yyyy-MM-dd", "d MMMM yyyy", products.get(position).getDate()) + ", " + result.substring(result.length() - 8, result.length() - 3));

        holder.tvAdresType.setText(products.get(position).getName());
        holder.tvPhoneNumber.setText(products.get(position).getPhone());



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the whole address into Preferences; the region id is written only when a
                // region exists, so otherwise the previously stored region id stays.
                Preferences.setNameAdress(products.get(position).getName());
                Preferences.setIdAdress(products.get(position).getId());
                Preferences.setFullNameUser(products.get(position).getFullName());
                Preferences.setPhoneNumber(products.get(position).getPhone());
                Preferences.setFullAdress(products.get(position).getAddress());
                if (products.get(position).getRegion() != null){
                    Preferences.setRegionId(products.get(position).getRegion().getId());
                }

                // Navigation only happens inside MainContainer; with any other host the values are
                // stored but no screen opens.
                if (mContext instanceof MainContainer) {
                    ((MainContainer) mContext).goForward(new AddAdressFragment());

                }
            }
        });

        // A main value of 1 marks the main address, which hides its make-main button with
        // INVISIBLE and shows the main label; any other value does the reverse.
        if (products.get(position).getMain() == 1) {
            holder.btnMakeMain.setVisibility(View.INVISIBLE);
            holder.tvAdressMain.setVisibility(View.VISIBLE);
        } else {
            holder.btnMakeMain.setVisibility(View.VISIBLE);
            holder.tvAdressMain.setVisibility(View.GONE);
        }

        holder.btnMakeMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons only hand the address id to the fragment; the list itself is not
                // changed here.
                myAdresFragment.setMainAdress(products.get(position).getId());
            }
        });

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAdresFragment.setRemoveClick(products.get(position).getId());
            }
        });


    }


    @Override
    public int getItemCount() {
        return products.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvAdresType, tvCalendarDate, tvPhoneNumber, tvAdress, tvAdressMain;
        Button btnMakeMain;
        ImageView imgDelete;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvAdresType = itemView.findViewById(R.id.tvAdresType);
            tvCalendarDate = itemView.findViewById(R.id.tvCalendarDate);
            tvPhoneNumber = itemView.findViewById(R.id.tvPhoneNumber);
            tvAdress = itemView.findViewById(R.id.tvAdress);
            btnMakeMain = itemView.findViewById(R.id.btnMakeMain);
            tvAdressMain = itemView.findViewById(R.id.tvAdresMain);
            imgDelete = itemView.findViewById(R.id.imgDelete);

        }
    }

    private String formatValue(Number number, String format) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator(' ');
        DecimalFormat formatter = new DecimalFormat(format, symbols);
        return formatter.format(number);
    }


    /**
     * Parses inputDate with inputFormat and prints it again with outputFormat, both in the default
     * locale, so month names follow the device language. Parsing stops at the end of the pattern,
     * so trailing time text is ignored, and a ParseException yields an empty string.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

        Date parsed = null;
        String outputDate = "";


        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());


        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);
        } catch (ParseException e) {

        }
        return outputDate;
    }
}
