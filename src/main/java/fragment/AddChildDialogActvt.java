package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvero.xssecure.carmelparentapp.R;

import java.util.ArrayList;

import utils.ToastClass;

/**
 * Asks for a child's unique id and pin and returns them to FragmentsGroups as "CHILDDATALIST"
 * (a list of one PojoViewChild) with result code 110.
 */
public class AddChildDialogActvt extends AppCompatActivity {
    private static final int RESULT_CHILD = 110;
    private EditText editUnique, editPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_child_dialog_actvt);
        editUnique = (EditText) findViewById(R.id.acd_uniqueid);
        editPin = (EditText) findViewById(R.id.acd_pin);
        Button submit = (Button) findViewById(R.id.acd_submit);
        Button cancel = (Button) findViewById(R.id.acd_cancel);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String unique = editUnique.getText().toString().trim();
                String pin = editPin.getText().toString().trim();
                if (TextUtils.isEmpty(unique)) {
                    ToastClass.showToast(AddChildDialogActvt.this, "Please enter unique id");
                } else if (TextUtils.isEmpty(pin)) {
                    ToastClass.showToast(AddChildDialogActvt.this, "Please enter pin");
                } else {
                    ArrayList<PojoViewChild> list = new ArrayList<PojoViewChild>();
                    list.add(new PojoViewChild(unique, pin));
                    Intent data = new Intent();
                    data.putExtra("CHILDDATALIST", list);
                    setResult(RESULT_CHILD, data);
                    finish();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
