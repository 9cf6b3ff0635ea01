// Stand-in for Brigadier's CommandDispatcher: walks the command tree over a typed line, runs the last
// node's command, and completes the node being typed.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
	private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

	public void register(LiteralArgumentBuilder<S> command) {
		root.then(command);
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		CommandContext<S> context = new CommandContext<>(source);
		ArgumentBuilder<S, ?> node = next(root, reader, context);
		while (reader.canRead()) {
			reader.skip();
			node = next(node, reader, context);
		}
		if (node.command == null) {
			throw new CommandSyntaxException("Unknown or incomplete command");
		}
		return node.command.run(context);
	}

	// Completions for the last word of the line, as chat's tab key offers them
	public List<String> complete(String input, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		CommandContext<S> context = new CommandContext<>(source);
		ArgumentBuilder<S, ?> node = root;
		while (true) {
			int start = reader.getCursor();
			try {
				ArgumentBuilder<S, ?> child = next(node, reader, context);
				if (reader.canRead()) {
					reader.skip();
					node = child;
					continue;
				}
			} catch (CommandSyntaxException e) {
				// the word being typed is not whole yet
			}
			String typed = input.substring(start);
			List<String> result = new ArrayList<>();
			for (ArgumentBuilder<S, ?> child : node.children) {
				if (child.requirement.test(source)) {
					child.suggest(context).stream().filter(text -> text.startsWith(typed)).forEach(result::add);
				}
			}
			return result;
		}
	}

	// The first child the source may use that parses up to a space or the end
	private ArgumentBuilder<S, ?> next(ArgumentBuilder<S, ?> node, StringReader reader, CommandContext<S> context)
		throws CommandSyntaxException {
		int start = reader.getCursor();
		CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command");
		// The first child that parses wins, in registration order; Brigadier parses every relevant
		// child and keeps the best result.
		for (ArgumentBuilder<S, ?> child : node.children) {
			if (!child.requirement.test(context.getSource())) {
				continue;
			}
			reader.setCursor(start);
			try {
				child.parse(reader, context);
				if (!reader.canRead() || reader.peek() == ' ') {
					return child;
				}
				error = new CommandSyntaxException("Expected whitespace to end one argument");
			} catch (CommandSyntaxException e) {
				error = e;
			}
		}
		throw error;
	}
}
