// Stand-in for Brigadier's LongArgumentType: a whole number within a range.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class LongArgumentType {
	public static ArgumentType<Long> longArg(long min, long max) {
		return reader -> {
			long value = reader.readLong();
			if (value < min) {
				throw new CommandSyntaxException("Long must not be less than " + min + ", found " + value);
			}
			if (value > max) {
				throw new CommandSyntaxException("Long must not be more than " + max + ", found " + value);
			}
			return value;
		};
	}

	public static long getLong(CommandContext<?> context, String name) {
		return context.getArgument(name, Long.class);
	}
}
