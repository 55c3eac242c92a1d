/*
 * A bottom sheet fragment whose only work is inflating the bottom_sheet layout; newInstance just
 * calls the empty public constructor.
 */
package mr.hindicalendar2019;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BottomDialogFragment extends BottomSheetDialogFragment {

    public BottomDialogFragment() {

    }

    public static BottomDialogFragment newInstance() {

        return new BottomDialogFragment();

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.bottom_sheet, container, false);

    }

}
