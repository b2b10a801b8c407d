/*
 * Lets the user build an arithmetic expression on an on-screen keypad, evaluate it and return the
 * text to the caller. onCreate reads the starting value or expression, the question type and the
 * item id from the intent extras, and onResume fills the field once. Keypad handlers edit the
 * field at the cursor; the operator handlers replace a trailing operator instead of stacking one.
 * calculate evaluates the text with the arity Symbols parser and, for numeric or monetary question
 * types, writes the formatted number back into the field. returnResult sends "value", "expressao"
 * and "ID_ITEM" with RESULT_OK, both on apply and when leaving by back or home.
 */
package com.calnerio.checkmob.modules.checklist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StringUtils;

import app.databinding.ActivityCalculatorBinding;
import app.model2.FieldType;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

import org.javia.arity.Symbols;

public class CalculatorActivity extends AppCompatActivity {

	/**
	 * This is 0 until the field has been filled once. It is set to 1 up front when the activity is
	 * recreated from saved state, so onResume does not overwrite the restored text.
	 */
	private byte resumed = 0;
	private String expression;
	/**
	 * This holds the starting value from the caller. It is replaced by the evaluated field text
	 * only when apply succeeds, so back or home return it unchanged.
	 */
	private String value;
	private long itemId;
	private int questionType;
	private ActivityCalculatorBinding binding;

	/**
	 * Turns a comma decimal separator, as produced by the locale's number format, into a point.
	 */
	private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    @Override
    public void onBackPressed () {
        returnResult();
    }

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			resumed = 1;
		binding = ActivityCalculatorBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		AppUtils.updateTaskDescription(this);

		Bundle param = getIntent().getExtras();
		if( param != null ){
			value = param.getString("value");
			// A non-blank value takes precedence and becomes the expression shown; otherwise the
			// stored "expressao" extra is used.
			if(StringUtils.isBlank(value))
				expression = param.getString("expressao");
			else
				expression = value;
			questionType = param.getInt("TIPO_QUESTAO");
			itemId = param.getLong("ID_ITEM");
		}

		setupToolbar();
		setupKeypad();
	}

	private void setupToolbar(){
		binding.toolbar.setBackgroundColor(getResources().getColor(R.color.cm_orange));
		setSupportActionBar(binding.toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
		}
	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		getMenuInflater().inflate(R.menu.apply_result_calc, menu);
		return true;
	}

	@Override
	@SuppressWarnings("all")
	public boolean onOptionsItemSelected (MenuItem item) {
		// Home returns the current text without evaluating it.
		if (item.getItemId() == android.R.id.home)
			returnResult();
		else if (item.getItemId() == R.id.apply_result) {
			// Apply returns only when calculate succeeds. If calculate throws, the toast is shown
			// and the screen stays open, though any trailing operator has already been removed
			// from the field.
			try {
				calculate();
				value = getExpressionText();
				returnResult();
			}
			catch (Exception e) {
				AppUtils.postToastOnMainThread(getString(R.string.txt_calculator_incorrect_expression));
				e.printStackTrace();
			}
		}

		return true;
	}

	@Override
	protected void onResume(){
		super.onResume();
		if(resumed == 0){
			resumed = 1;
			// Prefers the expression and falls back to value.
			if(StringUtils.isBlank(expression))
				binding.expression.setText(value);
			else
				binding.expression.setText(expression);
		}

		// Moves the cursor to the end on every resume, so keypad input appends by default.
		binding.expression.setSelection(binding.expression.getText().length());
	}

	private void setupKeypad() {
		this.findViewById(R.id.digit_0).setOnClickListener(this::insertZero);
		this.findViewById(R.id.digit_1).setOnClickListener(this::insertOne);
		this.findViewById(R.id.digit_2).setOnClickListener(this::insertTwo);
		this.findViewById(R.id.digit_3).setOnClickListener(this::insertThree);
		this.findViewById(R.id.digit_4).setOnClickListener(this::insertFour);
		this.findViewById(R.id.digit_5).setOnClickListener(this::insertFive);
		this.findViewById(R.id.digit_6).setOnClickListener(this::insertSix);
		this.findViewById(R.id.digit_7).setOnClickListener(this::insertSeven);
		this.findViewById(R.id.digit_8).setOnClickListener(this::insertEight);
		this.findViewById(R.id.digit_9).setOnClickListener(this::insertNine);
		this.findViewById(R.id.bracket_open).setOnClickListener(this::insertOpenBracket);
		this.findViewById(R.id.bracket_close).setOnClickListener(this::insertCloseBracket);
		this.findViewById(R.id.clr).setOnClickListener(this::clearAll);
		this.findViewById(R.id.del).setOnClickListener(this::deleteLast);
		this.findViewById(R.id.divide).setOnClickListener(this::insertDivide);
		this.findViewById(R.id.multiply).setOnClickListener(this::insertMultiply);
		this.findViewById(R.id.subtract).setOnClickListener(this::insertSubtract);
		this.findViewById(R.id.add).setOnClickListener(this::insertAdd);
		this.findViewById(R.id.result).setOnClickListener(this::onResultClicked);
		this.findViewById(R.id.decimal_point).setOnClickListener(this::insertDecimalPoint);
	}

	private void insertZero(View view) {
		int cursorPosition = binding.expression.getSelectionStart();
		// Digit handlers insert at the selection start; any selected text is kept, with the digit
		// placed before it.
		binding.expression.getText().insert(cursorPosition, "0");
	}

	private void insertOne(View view) {
		int cursorPosition = binding.expression.getSelectionStart();
		binding.expression.getText().insert(cursorPosition, "1");
	}

	private void insertTwo(View view) {
		int cursorPosition = binding.expression.getSelectionStart();
		binding.expression.getText().insert(cursorPosition, "2");
	}

	private void insertThree(View view) {
		int cursorPosition = binding.expression.getSelectionStart();
		binding.expression.getText().insert(cursorPosition, "3");
	}

	private void insertFour(View view) {
		int cursorPosition = binding.expression.getSelectionStart();
		binding.expression.getText().insert(cursorPosition, "4");
	}

	private void insertFive(View view) {
		int cursorPosition = binding.expression.getSelectionStart();
		binding.expression.getText().insert(cursorPosition, "5");
	}

	private void insertSix(View view) {
		int cursorPosition = binding.expression.getSelectionStart();
		binding.expression.getText().insert(cursorPosition, "6");
	}

	private void insertSeven(View view) {
		int cursorPosition = binding.expression.getSelectionStart();
		binding.expression.getText().insert(cursorPosition, "7");
	}

	private void insertEight(View view) {
		int cursorPosition = binding.expression.getSelectionStart();
		binding.expression.getText().insert(cursorPosition, "8");
	}

	private void insertNine(View view) {
		int cursorPosition = binding.expression.getSelectionStart();
		binding.expression.getText().insert(cursorPosition, "9");
	}

	private void insertOpenBracket(View view) {
		int cursorPosition = binding.expression.getSelectionStart();
		binding.expression.getText().insert(cursorPosition, "(");
	}

	private void insertCloseBracket(View view) {
		int cursorPosition = binding.expression.getSelectionStart();
		binding.expression.getText().insert(cursorPosition, ")");
	}

	private void clearAll(View view) {
		binding.expression.setText("");
	}

	private void deleteLast(View view) {
		// Deletes the character just before the selection end, so with the cursor mid-text it
		// removes from the middle. At position 0 nothing happens.
		int lastPosition = binding.expression.getSelectionEnd();
		if(lastPosition > 0)
			binding.expression.getText().delete(lastPosition - 1, lastPosition);
	}

	/**
	 * A trailing operator is replaced rather than stacked, e.g. "5+" becomes "5" followed by the
	 * divide glyph. The check reads the last character of the whole text regardless of the cursor,
	 * and the delete removes that last character.
	 */
	private void insertDivide(View view) {
		int cursorPosition = binding.expression.getSelectionStart();
		int lastPosition = binding.expression.length();
		String lastChar = binding.expression.length() > 0 ? String.valueOf(binding.expression.getText().charAt(binding.expression.length()-1)) : "";
		// HTML entity for the division sign, the same glyph that isOperator and calculate match.
		String operator = Html.fromHtml("&#247").toString();
		if (isOperator(lastChar)) {
			binding.expression.getText().delete(lastPosition - 1, lastPosition);
			cursorPosition = binding.expression.getSelectionStart();
			binding.expression.getText().insert(cursorPosition, operator);
		} else {
			binding.expression.getText().insert(cursorPosition, operator);
		}
	}

	/**
	 * Follows the same replace-or-insert rule as insertDivide, using the multiplication sign.
	 */
	private void insertMultiply(View view) {
		int cursorPosition = binding.expression.getSelectionStart();
		int lastPosition = binding.expression.length();
		String lastChar = binding.expression.length() > 0 ? String.valueOf(binding.expression.getText().charAt(binding.expression.length()-1)) : "";
		String operator = Html.fromHtml("&#215").toString();
		if (isOperator(lastChar)) {
			binding.expression.getText().delete(lastPosition - 1, lastPosition);
			cursorPosition = binding.expression.getSelectionStart();
			binding.expression.getText().insert(cursorPosition, operator);
		} else {
			binding.expression.getText().insert(cursorPosition, operator);
		}
	}

	/**
	 * Uses the same rule with a plain minus, so "5×" becomes "5-". A minus therefore cannot
	 * directly follow another operator at the end of the text.
	 */
	private void insertSubtract(View view) {
		int cursorPosition = binding.expression.getSelectionStart();
		int lastPosition = binding.expression.length();
		String lastChar = binding.expression.length() > 0 ? String.valueOf(binding.expression.getText().charAt(binding.expression.length()-1)) : "";
		String operator = "-";
		if (isOperator(lastChar)) {
			binding.expression.getText().delete(lastPosition - 1, lastPosition);
			cursorPosition = binding.expression.getSelectionStart();
			binding.expression.getText().insert(cursorPosition, operator);
		} else {
			binding.expression.getText().insert(cursorPosition, operator);
		}
	}

	/**
	 * Uses the same rule with a plain plus. On an empty field the plus is inserted, because the
	 * empty last character is not an operator.
	 */
	private void insertAdd(View view) {
		int cursorPosition = binding.expression.getSelectionStart();
		int lastPosition = binding.expression.length();
		String lastChar = binding.expression.length() > 0 ? String.valueOf(binding.expression.getText().charAt(binding.expression.length()-1)) : "";
		String operator = "+";
		if (isOperator(lastChar)) {
			binding.expression.getText().delete(lastPosition - 1, lastPosition);
			cursorPosition = binding.expression.getSelectionStart();
			binding.expression.getText().insert(cursorPosition, operator);
		} else {
			binding.expression.getText().insert(cursorPosition, operator);
		}
	}

	/**
	 * Evaluates in place without leaving the screen; on an error it only shows a toast.
	 */
	private void onResultClicked(View view) {
		try {
			calculate();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.postToastOnMainThread(getString(R.string.txt_calculator_incorrect_expression));
		}
	}

	private void insertDecimalPoint(View view) {
		int cursorPosition = binding.expression.getSelectionStart();
		String lastChar = binding.expression.length() > 0 ? String.valueOf(binding.expression.getText().charAt(binding.expression.length()-1)) : "";
		// A point is refused right after a trailing operator. On an empty field "0." is inserted
		// instead, so the number starts with a digit.
		if (isOperator(lastChar)) {
			return;
		} else {
			binding.expression.getText().insert(cursorPosition, binding.expression.length() == 0 ? "0." : ".");
		}
	}

	private String getExpressionText() {
		return binding.expression.getText().toString();
	}

	/**
	 * This is the shared exit for back, home and apply. The field text goes back as "expressao",
	 * together with value and the item id, always with RESULT_OK.
	 */
	private void returnResult () {
		expression = getExpressionText();
		Intent intent = new Intent();
		intent.putExtra("value", value);
		intent.putExtra("expressao", expression);
		intent.putExtra("ID_ITEM", itemId);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * The two glyphs come from the same HTML entities the operator buttons insert. An empty string
	 * is not an operator.
	 */
	private boolean isOperator(String s) {
		return s.equals("+") || s.equals("-") || s.equals(Html.fromHtml("&#215").toString())
			|| s.equals(Html.fromHtml("&#247").toString());
	}

	private void calculate() throws Exception {
		DecimalFormat formatter = new DecimalFormat();
		// With grouping every 30 digits, a separator appears only in numbers with more than 30
		// integer digits. Below that, the only comma in the output is a locale's decimal
		// separator.
		formatter.setGroupingSize(30);

		int cursorPosition = binding.expression.length();
		String lastChar = binding.expression.length() > 0 ? String.valueOf(binding.expression.getText().charAt(binding.expression.length()-1)) : "";

		// A dangling operator is dropped from the field itself before parsing; for example, "12+"
		// becomes "12" and evaluates to 12.
		if (isOperator(lastChar))
			binding.expression.getText().delete(cursorPosition - 1, cursorPosition);

		String expressionToEval = binding.expression.getText().toString();
		// The parser takes ASCII * and /, so the displayed glyphs are mapped back before
		// evaluation.
		expressionToEval = expressionToEval.replace(Html.fromHtml("&#215").toString(), "*");
		expressionToEval = expressionToEval.replace(Html.fromHtml("&#247").toString(), "/");

		Symbols symbols = new Symbols();
		// Throws on text the parser cannot read, such as unbalanced brackets. In that case the
		// field keeps its unformatted text.
		double result = symbols.eval(expressionToEval);

		// Numeric questions keep up to 5 decimals, so 2/3 gives "0.66667". Monetary ones always
		// show 2, so 10/4 gives "2.50". For any other type the field keeps the expression.
		if (questionType == FieldType.NUMERICO.getCode()) {
			formatter.setMaximumFractionDigits(5);
			binding.expression.setText(COMMA_PATTERN.matcher(formatter.format(result)).replaceAll("."));
		} else if (questionType == FieldType.MONETARIO.getCode()) {
			formatter.setMaximumFractionDigits(2);
			formatter.setMinimumFractionDigits(2);
			binding.expression.setText(COMMA_PATTERN.matcher(formatter.format(result)).replaceAll("."));
		}

		// Moves the cursor to the end so further keypad input appends.
		binding.expression.setSelection(binding.expression.getText().length());
	}
}
