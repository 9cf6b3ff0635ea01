// Stand-in for Brigadier's StringReader: a cursor over the typed command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) {
		this.string = string;
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public boolean canRead() {
		return cursor < string.length();
	}

	public char peek() {
		return string.charAt(cursor);
	}

	public void skip() {
		cursor++;
	}

	// Up to the next space or the end
	public String readUnquotedString() {
		int start = cursor;
		// Brigadier stops at any character outside letters, digits and _-.+, but this stops only
		// at a space.
		while (canRead() && peek() != ' ') {
			cursor++;
		}
		return string.substring(start, cursor);
	}

	// "text", where \ escapes the next character
	public String readQuotedString() throws CommandSyntaxException {
		if (!canRead() || peek() != '"') {
			throw new CommandSyntaxException("Expected quote to start a string");
		}
		StringBuilder result = new StringBuilder();
		for (skip(); canRead(); ) {
			char c = string.charAt(cursor++);
			if (c == '"') {
				return result.toString();
			}
			result.append(c == '\\' && canRead() ? string.charAt(cursor++) : c);
		}
		throw new CommandSyntaxException("Unclosed quoted string");
	}

	public long readLong() throws CommandSyntaxException {
		String number = readUnquotedString();
		try {
			return Long.parseLong(number);
		} catch (NumberFormatException e) {
			throw new CommandSyntaxException("Invalid long '" + number + "'");
		}
	}
}
