package uz.uzgps.android.tracker.statuselement;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import uz.uzgps.android.tracker.R;

public class StatusElementArrayAdapter extends ArrayAdapter<StatusElement> {  // объект, который собирает строки для списка статусов
    private Context context;
    private int rowlayout;
    private ArrayList<StatusElement> statusList; // список объектов-строк для списка



    /**
     * The same list is passed to the base class, so later changes to its elements show up once
     * notifyDataSetChanged is called.
     */
    public StatusElementArrayAdapter(Context context, int rowlayout, ArrayList<StatusElement> statusList) { // конструктор
        super(context, rowlayout, statusList);
        this.context = context;  // context необходим для создания иерархии View в методе getView, который определяет содержимое строки
        this.rowlayout = rowlayout; // макет для одной строки списка
        this.statusList = statusList;  // элементы, из которых строятся строки списка
    }


    // ключевой метод адаптера, который возвращает рамку, отображаемую в списке:
    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {  // рамка заполняется данными статуса и отображается, вся работа происходит здесь
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // создаю "надувалу" для рамки
        StatusElement statusElement = statusList.get(position);         // беру элемент списка для данной позиции
            // A fresh row is inflated on every call and convertView is not reused, so every view
            // for this position is built from scratch and nothing carries over from another
            // element.
            View rowView = inflater.inflate(rowlayout, parent, false);  // надуваю нужное содержимое рамки из макета
        TextView textView = rowView.findViewById(R.id.tvCaption);
            textView.setText(statusElement.getCaption());
        TextView colorView = rowView.findViewById(R.id.tvColor);
            colorView.setBackgroundColor(statusElement.getColor());
        ImageView statusCheckIcon = rowView.findViewById(R.id.statusCheckIcon);
            // GONE, not INVISIBLE, so an unchecked row leaves no empty space where the icon would
            // be.
            if(statusElement.isStatChecked()) { statusCheckIcon.setVisibility(View.VISIBLE); }
            else { statusCheckIcon.setVisibility(View.GONE); }

        return rowView;
    }
}
