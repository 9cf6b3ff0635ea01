// Stand-in for Minecraft's MutableComponent: a literal text or a translation key with its arguments,
// a style, and the parts appended after it. Keys resolve through the loaded language files.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.ChatFormatting;

/**
 * Keys resolve through a static map that loadLanguage fills, not Minecraft's active Language, and
 * getVisualOrderText gives flat styled literals instead of a FormattedCharSequence.
 */
public class MutableComponent implements Component {
	private static final Map<String, String> LANGUAGE = new HashMap<>();
	final String text;
	final Object[] args;
	Style style = Style.EMPTY;
	final List<Component> siblings = new ArrayList<>();

	// args is null for a literal
	MutableComponent(String text, Object[] args) {
		this.text = text;
		this.args = args;
	}

	// A lang/*.json file: {"key": "text with %s", ...}
	public static void loadLanguage(InputStream json) {
		LANGUAGE.putAll(new Gson().fromJson(new InputStreamReader(json, StandardCharsets.UTF_8),
			new TypeToken<Map<String, String>>() {}.getType()));
	}

	private String ownText() {
		return args == null ? text : String.format(LANGUAGE.getOrDefault(text, text), args);
	}

	@Override
	public String getString() {
		StringBuilder result = new StringBuilder(ownText());
		siblings.forEach(sibling -> result.append(sibling.getString()));
		return result.toString();
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public MutableComponent copy() {
		MutableComponent copy = new MutableComponent(text, args);
		copy.style = style;
		copy.siblings.addAll(siblings);
		return copy;
	}

	@Override
	public List<Component> getVisualOrderText() {
		List<Component> parts = new ArrayList<>();
		flatten(Style.EMPTY, parts);
		return parts;
	}

	private void flatten(Style parent, List<Component> parts) {
		Style drawn = style.applyTo(parent);
		parts.add(Component.literal(ownText()).withStyle(drawn));
		siblings.forEach(sibling -> ((MutableComponent) sibling).flatten(drawn, parts));
	}

	public MutableComponent withStyle(ChatFormatting format) {
		style = style.applyFormat(format);
		return this;
	}

	public MutableComponent withStyle(Style style) {
		this.style = style.applyTo(this.style);
		return this;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}
}
