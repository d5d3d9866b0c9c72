#!/bin/sh
# Stand-in for the external stitching program that StitchJob runs (not served, not rebuilt here).
# Arguments: SOURCE OUTPUT_FOLDER MODE [SWITCH VALUE]...
# It stitches nothing: it writes OUTPUT_FOLDER/stitch.txt naming the mode, the other arguments and the
# source's image files (the source itself when it is one file), and fails when either path is missing.
source="$1"; output="$2"; mode="$3"
[ -e "$source" ] || { echo "no source: $source"; exit 2; }
[ -d "$output" ] || { echo "no output folder: $output"; exit 2; }
shift 3
{
	echo "mode $mode"
	echo "options $*"
	if [ -d "$source" ]; then
		for f in "$source"/*; do
			case "$f" in *.jpg|*.jpeg|*.png|*.JPG|*.JPEG|*.PNG) echo "image $f" ;; esac
		done
	else
		echo "image $source"
	fi
} > "$output/stitch.txt"
echo "stitched into $output/stitch.txt"
