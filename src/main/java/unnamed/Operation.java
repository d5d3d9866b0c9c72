package unnamed;

import java.util.function.Consumer;

/** What the batch tool does to each map document. */
public enum Operation implements Consumer<TileMapExporter> {
	/** Writes the z-map in levels, with the tile image. */
	ADJUST {
		@Override
		public void accept(TileMapExporter item) {
			item.export(true);
		}
	},
	/** Removes the maps written, so that the next run makes them anew. */
	REINIT {
		@Override
		public void accept(TileMapExporter item) {
			item.remove();
		}
	},
	/** Writes the z-map in plain grey values, with the tile image. */
	CORRECT {
		@Override
		public void accept(TileMapExporter item) {
			item.export(false);
		}
	},
	/** Writes the tile image only. */
	ROTATE {
		@Override
		public void accept(TileMapExporter item) {
			item.writeTileImage();
		}
	};
}
