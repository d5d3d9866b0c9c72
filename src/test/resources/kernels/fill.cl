__kernel void fill(int value, __global int* out) {
	out[get_global_id(0)] = value * SCALE;
}
