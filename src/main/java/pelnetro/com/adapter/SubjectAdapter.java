package pelnetro.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import pelnetro.com.model.Subject;

import java.util.ArrayList;

/**
 * Spinner adapter showing each Subject's name in a row layout whose root is a TextView.
 */
public class SubjectAdapter extends ArrayAdapter<Subject> {
    private int rowLayout;

    /**
     * With addFirst true the extra Subject (a prompt such as "Select Title", or a saved answer) is
     * position 0 and the list follows from position 1. The caller's list is left as it was.
     */
    public SubjectAdapter(Context context, int rowLayout, ArrayList<Subject> subjects, Subject first, boolean addFirst) {
        // ArrayAdapter's add and addAll write into the list given to super, so passing a fresh
        // list keeps those writes off the caller's list.
        super(context, rowLayout, new ArrayList<Subject>());
        this.rowLayout = rowLayout;
        if (addFirst) {
            add(first);
        }
        addAll(subjects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the spinner adds the returned row to its parent
            // itself.
            convertView = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getSubject_name());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The open drop-down reuses the closed spinner's row layout and text.
        return getView(position, convertView, parent);
    }
}
